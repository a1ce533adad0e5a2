package unnamed;

class QueueConsumerThread extends Thread
{
	Sleeper owner;
	private BlockingHandoff queue ;
	
	/**
	 * Loops until any exception ends the thread; the queue lock is released before the two-second
	 * pause, so producers are not blocked while it sleeps.
	 */
	public final void run()
	{
		// Dummy thread to dequeue a message in every 2 seconds
		try
		{		
			while(true)
			{
				//Lock the queue monitor for consume
				synchronized (queue)
				{
					//Dequeue the message
					Integer i = (Integer)queue.take();
					if(i!=null)
					{
						System.out.println(DateUtil.getTimestamp()+"Dequeue i="+i.toString());
					}
					else
						System.out.println("Null object dequeued");
				}
				owner.pause(2000);
			}
		}
		catch(Exception ex2)
		{
			ex2.printStackTrace();
		}
	}
};
