/*
 * Runs one backup source's work on its own thread. The source's backup type string picks a pair of
 * task objects: a first task, and a second task that also receives the target. For a known type,
 * the controller's config is saved, the view is notified, the event is registered as running under
 * the set id and the buttons are refreshed; then both tasks run in turn, and afterwards the
 * registration is undone and the view notified again. An unknown type does nothing, and any
 * exception is shown through the controller as an error message.
 */
package unnamed;

import com.ixdaria.obc.core.bset.event.BackupSetEvent;

/**
 * Runs the backup tasks for a backup source in a background thread.
 */
class DatabaseTaskThread extends Thread
{
    /**
     * Read only for its backup type, which selects the task pair in run.
     */
    private final BackupSource product;
    private final AppConfigContext context;
    private final String setId;
    private final String sourceName;
    private final String destName;
    private final BackupSetEvent event;
    private final String target;

    DatabaseTaskThread(BackupSource product, AppConfigContext context,
            String setId, String sourceName, String destName, BackupSetEvent event, String target)
    {
        this.product = product;
        this.context = context;
        this.setId = setId;
        this.sourceName = sourceName;
        this.destName = destName;
        this.event = event;
        this.target = target;
    }

    @Override
    public final void run()
    {
        try
        {
            BackupTask task = null;
            BackupTask dbTask = null;

            String type = product.getBackupType();
            // Type strings are compared exactly and case-sensitively. Each of the seven branches
            // builds both tasks from the same set id, source, destination and event; only the
            // second task also gets target.
            if ("Lotus Domino".equals(type))
            {
                task = new BackupRunner(context, setId, sourceName, destName, event);
                dbTask = new LotusDominoBackupTask(context, setId, sourceName, destName, event, target);
            }
            else if ("Lotus Notes".equals(type))
            {
                task = new BackupJobRunner(context, setId, sourceName, destName, event);
                dbTask = new BackupSetRunner2(context, setId, sourceName, destName, event, target);
            }
            else if ("Microsoft Exchange Server".equals(type))
            {
                task = new ExchangePreparation(context, setId, sourceName, destName, event);
                dbTask = new ExchangeBackupTask(context, setId, sourceName, destName, event, target);
            }
            else if ("Microsoft SQL Server".equals(type))
            {
                task = new SqlServerBackupThread(context, setId, sourceName, destName, event);
                dbTask = new MSSQLBackupSetTask(context, setId, sourceName, destName, event, target);
            }
            else if ("MySQL".equals(type))
            {
                task = new BackupSetRunner(context, setId, sourceName, destName, event);
                dbTask = new BackupJob2(context, setId, sourceName, destName, event, target);
            }
            else if ("Oracle Database Server".equals(type))
            {
                task = new LogBackupTask(context, setId, sourceName, destName, event);
                dbTask = new BackupSetRunner5(context, setId, sourceName, destName, event, target);
            }
            else if ("System State".equals(type))
            {
                task = new SystemStateBackupTask(context, setId, sourceName, destName, event);
                dbTask = new JobRunner(context, setId, sourceName, destName, event, target);
            }

            // A type that matches no branch leaves both tasks null, so the thread ends without
            // saving config, touching the view or registering the event.
            if (task == null || dbTask == null)
            {
                return;
            }

            // Setup runs only once both tasks exist, in this order: config save, view notice,
            // running-map registration, then button refresh. All of it happens before either task
            // runs.
            BackupSetController.saveConfig();

            BackupSetController.backupSetView.fireFileFinished(setId);

            BackupSetController.getRunningEvents().put(setId, event);
            BackupSetController.updateButtons();

            // Both tasks run one after the other on this thread. If either throws, the event is
            // still removed and the view is switched to stopped.
            try
            {
                task.run();
                dbTask.run();
            }
            finally
            {
                BackupSetController.getRunningEvents().remove(setId);
                BackupSetController.updateButtons();

                BackupSetController.backupSetView.fireFileWarned(setId);
            }
        }
        catch (Exception e)
        {
            // Failures from the type lookup, the config save, the view calls or either task end
            // here; for a task failure the finally block has already run. Only the message is
            // shown, and getMessage may return null.
            BackupSetController.showError(e.getMessage());
        }
    }
}
