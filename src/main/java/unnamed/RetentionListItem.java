package unnamed;

/**
 * Row of the retention rule list: one rule, shown by its name.
 */
class RetentionListItem
{
	private final RetentionPanel owner;

	private final ScheduleSettings settings;

	RetentionListItem(RetentionPanel owner, ScheduleSettings settings)
	{
		this.owner = owner;
		this.settings = settings;
	}

	public final ScheduleSettings getSettings()
	{
		return settings;
	}

	public final String toString()
	{
		return settings.getDescription();
	}
}
