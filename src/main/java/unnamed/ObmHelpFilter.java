/*
 * A filename filter that accepts only names beginning with "obm_help".
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

class ObmHelpFilter implements FilenameFilter
{
    private final MainFrame2 owner;

    ObmHelpFilter(MainFrame2 owner)
    {
        super();
        this.owner = owner;
    }

    //	thread-safe: read-only
    public final boolean accept(File dir,
                                String name)
    {
        // The match is case-sensitive, and dir plays no part in it.
        if (name.startsWith("obm_help"))
            return true;
        return false;
    }
}
