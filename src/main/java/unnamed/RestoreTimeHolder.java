package unnamed;

/**
 * Start time of the current decrypt, shared by the decrypt tasks.
 */
class RestoreTimeHolder
{
	static long startTime = 0L;
}
