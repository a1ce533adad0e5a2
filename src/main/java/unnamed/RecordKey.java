package unnamed;

/**
 * Describes one index of a DataFileSet: the suffix of its index file and the record field whose
 * value the index holds.
 */
interface RecordKey
{
	/**
	 * Appended to the set's base name to name the index file, so each key needs its own suffix.
	 */
	public String getExtension();

	/**
	 * Position of the indexed field, as passed to AbstractItemSource.getNodeAt.
	 */
	public int getType();
}
