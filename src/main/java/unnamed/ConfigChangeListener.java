package unnamed;

/**
 * Collects changes whenever one of the handled log events is fired.
 */
class ConfigChangeListener extends LogEventAdapter3 {
    // Instance variables initialized by constructor --------------------------
    private final FileCollector2 owner;

    // Constructors -----------------------------------------------------------

    ConfigChangeListener(final FileCollector2 owner) {
        this.owner = owner;
    }

    // Event handlers ---------------------------------------------------------

	public final void onEntryAdded(LogEvent e) {
		// Every kind of log change triggers a full collect.
		FileCollector2.collect(true);
	}

	public final void onEntryUpdated(LogEvent e) {
		FileCollector2.collect(true);
	}

	public final void onEntryRemoved(LogEvent e) {
		FileCollector2.collect(true);
	}

	public final void onEntriesCleared(LogEvent e) {
		FileCollector2.collect(true);
	}
}
