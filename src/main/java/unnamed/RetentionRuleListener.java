package unnamed;

/**
 * Receives the rule dialog's results for a retention panel: a started event carries a new rule,
 * an ended event tells that a listed rule was changed in place.
 */
class RetentionRuleListener extends EmptyStageListener
{
	private final RetentionPanel owner;

	RetentionRuleListener(RetentionPanel owner)
	{
		this.owner = owner;
	}

	public final void onFileStart(ObjectEvent event)
	{
		Object payload = event.getPayload();
		if (payload instanceof ScheduleSettings)
			owner.addRule((ScheduleSettings) payload);
	}

	public final void onFileEnd(ObjectEvent event)
	{
		owner.refreshList();
	}
}
