/*
 * File scanner for the files the logged file store does not journal. It scans the second group of
 * paths of the file set (the first group belongs to the logged scanners), sends new and changed
 * files and leaves the store's mode alone.
 */
package unnamed;

class UnloggedFileRefresher
	extends FileScanner
{
	public UnloggedFileRefresher(AbstractFileSet fileSet, LogDispatcher log)
	{
		super(fileSet, log);

		setIncludedPaths(fileSet.getExcludeDirs());
		setIncludedRoots(fileSet.getIncludeExts());
		setExcludedPaths(fileSet.getExcludeExts());
	}

	/**
	 * Never skips a file: no log will bring a change of these files later.
	 */
	protected final boolean needsUpdate(String path, long fileMTime, long fileSize, long fileATime)
	{
		return false;
	}
}
