package unnamed;

/**
 * Sets the FileCollector stop flag on any of the four stop callbacks (interrupted or cancelled).
 */
class FlagSettingListener extends LogEventAdapter3 {
    private final FileCollector operation;

    FlagSettingListener(FileCollector owner) {
        this.operation = owner;
    }

    @Override
    public final void onInfoIv(LogEvent evt) {
        FileCollector.setStopped(true);
    }

    @Override
    public final void onInfoLv(LogEvent evt) {
        FileCollector.setStopped(true);
    }

    @Override
    public final void onInfoBv(LogEvent evt) {
        FileCollector.setStopped(true);
    }

    @Override
    public final void onInfoCv(LogEvent evt) {
        FileCollector.setStopped(true);
    }
}
