package unnamed;

import java.io.IOException;

/**
 * A log entry of type 21. It carries only the base entry's data (offset, sequence and name); no
 * writer in this tree creates it, and replaying it changes nothing.
 */
class StatusEntry extends LogEntry2
{
    public StatusEntry(long offset, long sequence, String name)
    {
        super(offset, sequence, name);
    }

    final byte getType()
    {
        return 21;
    }

    final Object transform(Object unused)
    {
        return null;
    }

    final void writeEntry(DataStream ds) throws IOException
    {
        super.writeEntry(ds);
    }

    protected final void readBody(DataStream ds)
    {
    }
}
