/*
 * BoundedBuffer with a default capacity of 200, counted full once the inherited queue holds at
 * least capacity items.
 */
package unnamed;

public class BoundedBuffer2
    extends BoundedBuffer
{
    private int capacity;


    public BoundedBuffer2()
    {
        this(200);
    }


    public BoundedBuffer2(int capacity)
    {
        super(capacity);

        this.capacity = capacity;
    }


    public synchronized final boolean shouldRemoveEldest()
    {
        return (capacity <= map.size());
    }
}
