/*
 * An event carrying any payload from a BackupDataMarker source; toString gives the payload's text,
 * or "null" when there is no payload.
 */
package unnamed;

import java.util.EventObject;

public class LogEvent extends EventObject
{
    private Object payload;

    public LogEvent(BackupDataMarker source, Object payload)
    {
        super(source);
        this.payload = payload;
    }

    public final Object getPayload()
    {
        return payload;
    }

    public final String toString()
    {
        return payload == null ? "null" : payload.toString();
    }
}
