/*
 * BackupFileComparer that enables deletion only when the type is exactly "DATABASE"; any other
 * type, including null, gives false.
 */
package unnamed;

import com.ixdaria.obc.core.bset.event.BackupSetEvent;

public class Dumper
    extends BackupFileComparer
{
    private String type;


    public Dumper(BackupSource source, BackupSetEvent owner, String type)
        throws FileTableException
    {
        super(source, owner, false);
        this.type = type;
    }


    protected final boolean isDeletionEnabled()
    {
        return "DATABASE".equals(type);
    }
}
