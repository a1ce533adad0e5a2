/*
 * Resource bundle whose keys come from ResourceBundleBase.nextKey() and whose contents table maps
 * each key to its message text.
 */
package unnamed;

public class ErrorMessages extends ResourceBundleBase
{

    public ErrorMessages()
    {
    }

    public final Object[][] getContents()
    {
        return contents;
    }

    /**
     * The key fields must stay declared above contents: static initialisers run in textual order,
     * so the array picks up keys already assigned; moved below it, every key in the table would be
     * null.
     */
    public static final String UNKNOWN_EXPT = ResourceBundleBase.nextKey();
    public static final String EXPT_AUTH_FAILED = ResourceBundleBase.nextKey();
    public static final String OUT_OF_SEQ_EXPT = ResourceBundleBase.nextKey();
    public static final String INVALID_OPTION_EXPT = ResourceBundleBase.nextKey();
    public static final String INVALID_TRANSFER_MODE_EXPT = ResourceBundleBase.nextKey();
    public static final String EXPT_CORRUPTED_BLOCK = ResourceBundleBase.nextKey();
    public static final String EXPT_UNKNOWN_BLOCK = ResourceBundleBase.nextKey();
    public static final String EXPT_CANNOT_CONNECT = ResourceBundleBase.nextKey();
    public static final String EXPT_FS_STOPPED = ResourceBundleBase.nextKey();
    /**
     * Most entries map a key to its own constant name; EXPT_FS_STOPPED alone carries a readable
     * sentence.
     */
    protected static final Object contents[][] = {
        {
            UNKNOWN_EXPT, "UNKNOWN_EXPT"
        }, {
            EXPT_AUTH_FAILED, "EXPT_AUTH_FAILED"
        }, {
            OUT_OF_SEQ_EXPT, "OUT_OF_SEQ_EXPT"
        }, {
            INVALID_OPTION_EXPT, "INVALID_OPTION_EXPT"
        }, {
            INVALID_TRANSFER_MODE_EXPT, "INVALID_TRANSFER_MODE_EXPT"
        }, {
            EXPT_CORRUPTED_BLOCK, "EXPT_CORRUPTED_BLOCK"
        }, {
            EXPT_UNKNOWN_BLOCK, "EXPT_UNKNOWN_BLOCK"
        }, {
            EXPT_CANNOT_CONNECT, "EXPT_CANNOT_CONNECT"
        }, {
            EXPT_FS_STOPPED, "LoggedFileSystem has stopped"
        }
    };

}
