package unnamed;

/**
 * Log event listener hooked up to a running backup set. It writes
 * the events to the runner's log and marks the runner as stopped.
 */
class LogListener
    extends LogEventAdapter3 {

  /**
   * Containing instance.
   */
  private final BackupSetRunner4 pth;

  LogListener(BackupSetRunner4 dit) {
    this.pth = dit;
  }

  /**
   * Write the text representation of an information event to the log.
   * @param evt a <code>LogEvent</code> of the backup set being processed.
   */
  public final void doLogInfo(LogEvent evt) {
    // The event is logged as text; the runner's log is reached through static accessors.
    BackupSetRunner4.getBackupSetLog(this.pth).logInfo(evt.toString());
  }

  public final void doLogWarn(LogEvent evt) {
    BackupSetRunner4.getBackupSetLog(this.pth).logWarn(evt.toString());
  }

  /**
   * Log error events, using the exception message if the payload is an
   * exception, and record an error stop status.
   */
  public final void doLogError(LogEvent evt) {
    Object o = evt.getPayload();
    // For an exception payload only its message is logged; other events are logged with toString.
    String message = o instanceof Exception ? ((Exception)o).getMessage() : evt.toString();
    BackupSetRunner4.getBackupSetLog(this.pth).logError(message);
    // Any error lowers the final status to success-with-error, but the run keeps going.
    BackupSetRunner4.setStopStatus(this.pth, "BS_STOP_SUCCESS_WITH_ERROR");
  }

  public final void onErrorEv(LogEvent evt) {
    String message = evt.toString();
    // Status messages that match a localized stop string are logged as error or warning; all
    // others are logged as info.
    if(BackupSetRunner4.getRes(this.pth).getString("BS_STOP_SUCCESS_WITH_ERROR").equals(message)) {
      BackupSetRunner4.getBackupSetLog(this.pth).logError(message);
    }
    else if(BackupSetRunner4.getRes(this.pth).getString("BS_STOP_SUCCESS_WITH_WARNING").equals(message)) {
      BackupSetRunner4.getBackupSetLog(this.pth).logWarn(message);
    }
    else {
      BackupSetRunner4.getBackupSetLog(this.pth).logInfo(message);
    }
  }

  public final void onInfoLv(LogEvent evt) {
    // User and scheduler interrupts set the stopped flag and the stop status the log reports.
    BackupSetRunner4.setStopStatus(this.pth, "BS_STOP_BY_USER");
    BackupSetRunner4.setStopped(this.pth, true);
  }

  public final void onInfoCv(LogEvent evt) {
    BackupSetRunner4.setStopStatus(this.pth, "BS_STOP_BY_SCHEDULER");
    BackupSetRunner4.setStopped(this.pth, true);
  }

}
