package unnamed;

/**
 * Specification of an index file.
 */
class IndexFileSpec implements RecordKey
{

	private final CollectorConfig config;

	IndexFileSpec(CollectorConfig config)
	{
		this.config = config;
	}

	public final String getExtension()
	{
		return ".idx"; // Index files have the ".idx" extension.
	}

	public final int getType()
	{
		// Type 0 identifies index records.
		return 0;
	}
}
