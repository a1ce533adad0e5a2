package unnamed;

/**
 * Puts increasing Integers into the queue about every 500 ms until an exception ends the loop.
 */
class EnqueueThread extends Thread {

	Sleeper pacer;
	private BlockingHandoff queue;

	public final void run() {

		try {


			String	s1;

			for (int i = 0;;i++) {
				synchronized (queue) {
					// Holding the queue lock keeps the print in step with the put.
					Integer i1 = new Integer(i);

	    			queue.put( i1 );
	    			s1 = i1.toString();

	           		System.out.println( DateUtil.getTimestamp() + "Enqueued i=" + s1 );
	    		}
	    		pacer.sleep(500);
	    	}
	    }
		catch (Exception exc) { exc.printStackTrace(); }

	} // end of run()
};
