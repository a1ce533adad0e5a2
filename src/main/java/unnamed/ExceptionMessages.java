/*
 * Resource table pairing each exception key with its text, which getContents returns. The keys
 * come from successive SettingUtil.nextKey calls made in declaration order during class
 * initialization.
 */
package unnamed;

public class ExceptionMessages extends SettingUtil {

    public static final String UNKNOWN_EXPT_KEY = SettingUtil.nextKey();
    public static final String EXPT_AUTH_FAILED_KEY = SettingUtil.nextKey();
    public static final String OUT_OF_SEQ_EXPT_KEY = SettingUtil.nextKey();
    public static final String INVALID_OPTION_EXPT_KEY = SettingUtil.nextKey();
    public static final String INVALID_TRANSFER_MODE_EXPT_KEY = SettingUtil.nextKey();
    public static final String EXPT_CORRUPTED_BLOCK_KEY = SettingUtil.nextKey();
    public static final String EXPT_UNKNOWN_BLOCK_KEY = SettingUtil.nextKey();
    public static final String EXPT_CANNOT_CONNECT_KEY = SettingUtil.nextKey();
    /**
     * Each row is a key and its text. The key fields are declared above this array, so they are
     * already set when it is built.
     */
    static final Object[][] CONTENTS = {
        {
            UNKNOWN_EXPT_KEY, "UNKNOWN_EXPT"
        }, {
            EXPT_AUTH_FAILED_KEY, "EXPT_AUTH_FAILED"
        }, {
            OUT_OF_SEQ_EXPT_KEY, "OUT_OF_SEQ_EXPT"
        }, {
            INVALID_OPTION_EXPT_KEY, "INVALID_OPTION_EXPT"
        }, {
            INVALID_TRANSFER_MODE_EXPT_KEY, "INVALID_TRANSFER_MODE_EXPT"
        }, {
            EXPT_CORRUPTED_BLOCK_KEY, "EXPT_CORRUPTED_BLOCK"
        }, {
            EXPT_UNKNOWN_BLOCK_KEY, "EXPT_UNKNOWN_BLOCK"
        }, {
            EXPT_CANNOT_CONNECT_KEY, "EXPT_CANNOT_CONNECT"
        }
    };

    /**
     * Returns the shared array itself, so a caller that changes a row changes it for every later
     * reader.
     */
    public Object[][] getContents() {
     return CONTENTS;
    }

}
