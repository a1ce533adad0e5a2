/*
 * A capacity-bounded FIFO handoff guarded by this object's monitor. Producers append and then wait
 * while their item sits past capacity. take never blocks and returns null on an empty queue. Each
 * append and each removal calls notifyAll, so waiting producers recheck their position.
 */
package unnamed;

import java.util.LinkedList;

public class BoundedBlockingQueue
	implements BlockingHandoff
{

	public BoundedBlockingQueue(int i)
	{
		items = new LinkedList();
		stopped = false;
		capacity = i;
	}

	private final synchronized boolean isFull()
	{
		return items.size() >= capacity;
	}

	public final synchronized boolean isEmpty()
	{
		return items.size() == 0;
	}

	public final synchronized void put(Object item)
		throws InterruptedException
	{
		putWithTimeout(item, -1L);
	}

	public final synchronized void putWithTimeout(Object item, long timeout)
		throws InterruptedException
	{
		// when full, the item is appended anyway and the caller waits until it moves within capacity
		if(!isFull())
			items.add(item);
		else
		if(timeout == -1L)
		{
			items.add(item);
			// Waits until the last equal entry is at index capacity-1 or lower. With capacity 2
			// holding A and B, putting C places it at index 2, and one take moves it to 1, which
			// ends the wait.
			for(; !stopped && items.lastIndexOf(item) > capacity - 1; wait());
		} else
		{
			items.add(item);
			long deadline = System.currentTimeMillis() + timeout;
			while(!stopped && items.lastIndexOf(item) > capacity - 1)
			{
				long remaining = deadline - System.currentTimeMillis();
				// When the deadline has passed, an equal item is withdrawn and the caller gets an
				// exception instead.
				if(remaining <= 0L)
				{
					items.remove(item);
					throw new InterruptedException("Enqueue timeout!");
				}
				wait(remaining);
			}

		}
		notifyAll();
	}

	public final synchronized Object take()
	{
		if(!isEmpty())
		{
			Object item = items.removeFirst();
			notifyAll();
			return item;
		} else
		{
			return null;
		}
	}

	public final synchronized void reset()
	{
		// Drains by repeated take, and each take wakes any waiting producers.
		for(; !isEmpty(); take());
	}

	private LinkedList items;

	private int capacity;

	private boolean stopped;
}
