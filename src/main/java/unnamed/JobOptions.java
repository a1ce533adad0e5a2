/*
 * Backup set options holding a name; buildPath joins the name and description with the platform
 * separator, e.g. "a" and "b" give "a/b" on Unix.
 */
package unnamed;

import java.io.File;

public class JobOptions extends BackupSet
{
    private String name;
    private AppConfigContext owner;
    protected String setType = "DecryptSet";


    public JobOptions(AppConfigContext owner, String name)
    {
        super(owner);
        this.name = name;
        this.owner = owner;
    }


    public final String buildPath()
    {
        return name + File.separator + getDescription();
    }
}
