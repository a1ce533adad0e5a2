package unnamed;

/**
 * Counts the bytes the restore tasks have written in the current restore; an ExportHandler starts
 * it over at 0.
 */
class ProgressCounter
{
	static long count = 0L;
}
