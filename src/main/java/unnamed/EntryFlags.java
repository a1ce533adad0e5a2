package unnamed;

/**
 * Flag byte values of the log entries.
 */
interface EntryFlags
{
    /**
     * No flags set; the same default the other entries use for their type byte.
     */
    public static final byte DEFAULT = -1;
}
