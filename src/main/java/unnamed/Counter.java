package unnamed;

public class Counter 
{
    private int count = 0;

    public Counter()
    {
        this( 0 );
    }

    public Counter( int c )
    {
        count = c;
    }

    /**
     * return and increase the current counter number 
     *
     * @return current counter number before increase it
     */
    public final synchronized int nextSequence()
    {
        return count++;
    }
}
