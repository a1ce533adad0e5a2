/*
 * Runs the spool step for a backup set from the command line. It validates the program home and
 * the setting home directories, builds an AppConfigContext, logs in and looks the set up (primary
 * lookup first, then the fallback). It then runs an ExchangePreparation for that set. It exits
 * with 0 after the run and with -1 on a usage error or any thrown error, after printing the stack
 * trace.
 */
package unnamed;

import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.File;

/**
 * Command-line entry point that runs a spool job for a backup set.
 */
public class SpoolMSExchangeData extends ObmCallInterface
{
  /**
   * main to spool backup source files
   */
  public static final void main(String[] args)
  {
    try
    {
      // At least four arguments are needed; the setting home is an optional fifth.
      if (args.length < 4)
      {
        System.err.println("Usage: java SpoolMSExchangeData [OBM_HOME] [BACKUP-SET-ID] [BACKUP_JOB] [BACKUP-TYPE] [SETTING_HOME]");
        System.exit(-1);
        return;
      }
      String OBM_HOME = args[0];
      File fOBM_HOME = new File(OBM_HOME);
      if (!fOBM_HOME.exists() || !fOBM_HOME.isDirectory())
      {
        String errmsg = "[SpoolMSExchangeData.main] OBM_HOME '" + fOBM_HOME.getAbsolutePath() + "' does not exist.";
        throw new Exception(errmsg);
      }
      String backupSetId = args[1];
      String backupJob = args[2];
      String backupType = args[3];
      String SETTING_HOME = null;
      // Without a fifth argument, chooseSettingHome picks the setting home from OBM_HOME, and the
      // result must be an existing directory.
      if (args.length > 4)
      {
        SETTING_HOME = args[4];
      }
      else
      {
        SETTING_HOME = chooseSettingHome(OBM_HOME);
      }
      File fSETTING_HOME = new File(SETTING_HOME);
      if (!fSETTING_HOME.exists() || !fSETTING_HOME.isDirectory())
      {
        String errmsg = "[SpoolMSExchangeData.main] SETTING_HOME '" + fSETTING_HOME.getAbsolutePath() + "' does not exist.";
        throw new Exception(errmsg);
      }
      AppConfigContext appctx = new AppConfigContext(OBM_HOME, SETTING_HOME);
      spoolBackupSet(appctx, backupSetId, backupJob, backupType);
      System.exit(0);
    }
    catch (Throwable t)
    {
      // Any Throwable from validation, login or the run ends here with exit code -1.
      t.printStackTrace(System.err);
      System.exit(-1);
    }
  }

  /**
   * Spools the given backup set.
   *
   * @param appctx AppConfigContext represents the application run-time environment.
   */
  private static final void spoolBackupSet(AppConfigContext appctx, String backupSetId, String backupJob, String backupType) throws Throwable
  {
    final String errPrefix = "[SpoolMSExchangeData.spoolBackupSet] ";
    // Log in
    loginWithRetry(appctx);
    // Retrieve Backup Set
    BackupSource oBS = appctx.getSession().findBackupSet(backupSetId);
    // The fallback lookup happens only if this one returns null; impersonateBackupSet is called
    // before the preparation object is created.
    if (oBS != null)
    {
      impersonateBackupSet(oBS);
      BackupSetEvent evt = new BackupSetEvent();
      // It is given the set's session id rather than the id passed on the command line.
      ExchangePreparation r = new ExchangePreparation(appctx, oBS.getSessionId(), backupJob, backupType, evt);
      r.run();
      return;
    }
    oBS = appctx.getSession().findFallbackBackupSet(backupSetId);
    if (oBS != null)
    {
      impersonateBackupSet(oBS);
      BackupSetEvent evt = new BackupSetEvent();
      ExchangePreparation r = new ExchangePreparation(appctx, oBS.getSessionId(), backupJob, backupType, evt);
      r.run();
      return;
    }
    // Reached only when both lookups return null.
    String errmsg = errPrefix + "CCannot find Backup Set '" + backupSetId + "'";
    throw new Exception(errmsg);
  }
}
