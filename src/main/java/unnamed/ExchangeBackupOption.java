/*
 * Backup callbacks for the Exchange backup manager that forward each backup decision, the
 * interruption check and both backup file path lookups to static helpers of EventDispatcher4,
 * passing the owning dispatcher along.
 */
package unnamed;

import com.ixdaria.afc.microsoft.MSExchangeBackupManager;

class ExchangeBackupOption extends MSExchangeBackupManager.BackupOption
{
    private final EventDispatcher4 owner;
    ExchangeBackupOption(EventDispatcher4 parent)
    {
        this.owner = parent;
    }

    public final boolean doBackup(String name)
    {
        return EventDispatcher4.shouldBackup(owner, name);
    }

    public final boolean doBackup(String org, String mailbox, String server, String timestamp)
    {
        return EventDispatcher4.shouldBackupItem(owner, org, mailbox, server, timestamp);
    }

    /**
     * Log truncation is requested unconditionally, whatever the owner's state.
     */
    public final boolean doTruncateLogs()
    {
        return true;
    }

    public final boolean isInterrupted()
    {
        return EventDispatcher4.isOwnerInterrupted(owner);
    }

    /**
     * Two overloads: this one forwards all six arguments, the one below forwards four.
     */
    public final String getBackupFilePath(String target, String exportFormat, String screenName, String username, String password, String exchangeServerLabel)
    {
        return EventDispatcher4.getFullBackupFilePath(owner, target, exportFormat, screenName, username, password, exchangeServerLabel);
    }

    public final String getBackupFilePath(String target, String username, String password, String exchangeServerLabel)
    {
        return EventDispatcher4.getShortBackupFilePath(owner, target, username, password, exchangeServerLabel);
    }
}
