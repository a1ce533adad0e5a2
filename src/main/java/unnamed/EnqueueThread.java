/*
 * Endless producer: puts Integer 0, 1, 2 and so on into the shared handoff while holding its lock,
 * prints each with a timestamp, then calls pacer.sleep(500); any exception ends the loop.
 */
package unnamed;

class EnqueueThread extends Thread {

	Sleeper pacer;
	private BlockingHandoff queue;

	public final void run() {

		try {


			String	itemText;

			for (int i = 0;;i++) {
				synchronized (queue) {
					Integer item = new Integer(i);

	    			queue.put( item );
	    			itemText = item.toString();

	           		System.out.println( DateUtil.getTimestamp() + "Enqueued i=" + itemText );
	    		}
	    		pacer.sleep(500);
	    	}
	    }
		catch (Exception exc) { exc.printStackTrace(); }

	} // end of run()
};
