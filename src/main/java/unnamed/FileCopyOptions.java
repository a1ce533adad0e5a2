package unnamed;

/**
 * Options of the file copies made during an Oracle database backup.
 */
class FileCopyOptions
{
    /**
     * Copies keep the modification time of their source.
     */
    static final boolean KEEP_TIMESTAMP = true;
}
