package unnamed;

import java.util.LinkedList;

/**
 * A FIFO queue that holds at most capacity items within the first positions, making producers wait
 * while their item sits beyond that range.
 */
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

	public final synchronized void put(Object obj)
		throws InterruptedException
	{
		// A timeout of -1 means wait with no limit.
		putWithTimeout(obj, -1L);
	}

	public final synchronized void putWithTimeout(Object obj, long l)
		throws InterruptedException
	{
		// when full, the item is appended anyway and the caller waits until it moves within capacity
		if(!isFull())
			items.add(obj);
		else
		if(l == -1L)
		{
			items.add(obj);
			// The wait ends once take has shifted the item into the first capacity slots, or once
			// stopped is set.
			for(; !stopped && items.lastIndexOf(obj) > capacity - 1; wait());
		} else
		{
			items.add(obj);
			// The deadline is fixed once, so repeated wakeups never extend the total wait.
			long l1 = System.currentTimeMillis() + l;
			while(!stopped && items.lastIndexOf(obj) > capacity - 1)
			{
				long l2 = l1 - System.currentTimeMillis();
				if(l2 <= 0L)
				{
					// On timeout the item is removed again so that it never reaches a consumer.
					items.remove(obj);
					throw new InterruptedException("Enqueue timeout!");
				}
				wait(l2);
			}

		}
		// Wakes any producers waiting on their item's position as well as any other waiters.
		notifyAll();
	}

	public final synchronized Object take()
	{
		// Returns null instead of blocking when the queue is empty.
		if(!isEmpty())
		{
			Object obj = items.removeFirst();
			// Each removal moves the waiting items forward, so blocked producers are woken to
			// check their position again.
			notifyAll();
			return obj;
		} else
		{
			return null;
		}
	}

	public final synchronized void reset()
	{
		for(; !isEmpty(); take());
	}

	private LinkedList items;

	private int capacity;

	private boolean stopped;
}
