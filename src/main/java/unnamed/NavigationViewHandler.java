package unnamed;

/**
 * Shows the view that belongs to the node selected in the backup set tree. The tree fires one
 * event per node type, carrying the backup set ID; the root has no ID and shows the profile.
 */
class NavigationViewHandler implements TaskEventListener
{
	private final DatabaseNavigationPanel owner;

	NavigationViewHandler(DatabaseNavigationPanel owner)
	{
		this.owner = owner;
	}

	// root
	public final void onTaskStarted(ObjectEvent event)
	{
		owner.showEmpty();
	}

	// 100: backup set
	public final void onTaskStopped(ObjectEvent event)
	{
		owner.showInfoView((String) event.getPayload());
	}

	// 200: source
	public final void onTaskPaused(ObjectEvent event)
	{
		owner.showDatabaseView((String) event.getPayload());
	}

	// 300: schedule
	public final void onProgressUpdated(ObjectEvent event)
	{
		owner.showSchedulePanelView((String) event.getPayload());
	}

	// 400: filter
	public final void onConnectionError(ObjectEvent event)
	{
		owner.showSummaryView((String) event.getPayload());
	}

	// 500: command line tool
	public final void onTaskResumed(ObjectEvent event)
	{
		owner.showHistoryView((String) event.getPayload());
	}

	// 600: settings
	public final void onTaskCompleted(ObjectEvent event)
	{
		owner.showScheduleView((String) event.getPayload());
	}

	// 601: encryption
	public final void onFileStarted(ObjectEvent event)
	{
		owner.showFilesView((String) event.getPayload());
	}

	// 602: local copy
	public final void onFileCompleted(ObjectEvent event)
	{
		owner.showTaskView((String) event.getPayload());
	}

	// 603: in-file delta
	public final void onFileSkipped(ObjectEvent event)
	{
		owner.showOptionsView((String) event.getPayload());
	}

	// 604: report
	public final void onFileError(ObjectEvent event)
	{
		owner.showSettingsView((String) event.getPayload());
	}

	// 605: retention
	public final void onLogMessage(ObjectEvent event)
	{
		owner.showDetailView((String) event.getPayload());
	}
}
