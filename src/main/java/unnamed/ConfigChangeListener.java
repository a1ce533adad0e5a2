package unnamed;

/**
 * Collects changes whenever one of the handled log events is fired.
 */
class ConfigChangeListener extends LogEventAdapter3 {
    // Instance variables initialized by constructor --------------------------
    private final FileCollector owner;

    // Constructors -----------------------------------------------------------

    ConfigChangeListener(final FileCollector owner) {
        this.owner = owner;
    }

    // Event handlers ---------------------------------------------------------

	public final void onEntryAdded(LogEvent e) {
		// Every kind of log change triggers a full collect.
		FileCollector.setStopped(true);
	}

	public final void onEntryUpdated(LogEvent e) {
		FileCollector.setStopped(true);
	}

	public final void onEntryRemoved(LogEvent e) {
		FileCollector.setStopped(true);
	}

	public final void onEntriesCleared(LogEvent e) {
		FileCollector.setStopped(true);
	}
}
