package unnamed;

/**
 * Sets the FileCollector flag on any log event at all, whatever its level.
 */
class FlagSettingListener extends LogEventAdapter3 {
    private final FileCollector operation;

    FlagSettingListener(FileCollector owner) {
        this.operation = owner;
    }

    @Override
    public final void onInfo(LogEvent evt) {
        FileCollector.setFlag(true);
    }

    @Override
    public final void onWarn(LogEvent evt) {
        FileCollector.setFlag(true);
    }

    @Override
    public final void onError(LogEvent evt) {
        FileCollector.setFlag(true);
    }

    @Override
    public final void onServerInfo(LogEvent evt) {
        FileCollector.setFlag(true);
    }
}
