/*
 * On the Cv, Iv or Lv info callbacks, marks the controller cancelled and, if its copy thread is
 * still alive, destroys its process. The three handlers are identical and ignore the event's
 * contents.
 */
package unnamed;

class ProcessStopAdapter extends LogEventAdapter3
{
    private final OracleDatabaseBackup processController;

    ProcessStopAdapter(OracleDatabaseBackup controller)
    {
        processController = controller;
    }

    public final void onInfoCv(LogEvent event)
    {
        // The cancel flag is set before the process is destroyed, so it is already true when the
        // process ends.
        OracleDatabaseBackup.setCancelled(processController, true);
        // If the copy thread has already finished, only the flag changes and the process is not
        // touched.
        if(OracleDatabaseBackup.getCopyThread(processController).isAlive()) {
            OracleDatabaseBackup.getProcess(processController).destroy();
        }
    }

    public final void onInfoIv(LogEvent event)
    {
        OracleDatabaseBackup.setCancelled(processController, true);
        if(OracleDatabaseBackup.getCopyThread(processController).isAlive()) {
            OracleDatabaseBackup.getProcess(processController).destroy();
        }
    }

    public final void onInfoLv(LogEvent event)
    {
        OracleDatabaseBackup.setCancelled(processController, true);
        if(OracleDatabaseBackup.getCopyThread(processController).isAlive()) {
            OracleDatabaseBackup.getProcess(processController).destroy();
        }
    }
}
