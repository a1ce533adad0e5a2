package unnamed;

import com.ixdaria.obc.core.bset.event.BackupSetEvent;
import com.ixdaria.obm.ui.UIRes;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.border.TitledBorder;

/**
 * Static helpers that manage backup sets, their running tasks and the
 * common dialogs of the UI.
 */
public class BackupSetController
{
  /**
   * ID of the backup set selected in the UI; null means nothing is selected, and updateButtons
   * then disables both start and stop.
   */
  private static String selectedName = null;
  /**
   * Keyed by backup set ID, holding the BackupSetEvent of each started task; a key's presence is
   * what isRunning reports, and stopBackupSet fires its interrupt through the stored event.
   */
  private static Hashtable runningEvents = new Hashtable();


  /**
   * Shared dispatcher that view listeners subscribe to; every add, remove, start and refresh in
   * this class is announced through it.
   */
  public static final EventDispatcher2 backupSetView =
      new EventDispatcher2();

  /**
   * Created lazily by getDefaultChooser and reused afterwards, so a title or directory set on one
   * call carries over to the next caller.
   */
  protected static JFileChooser fileChooser = null;
  /**
   * Created lazily on the first getDirectoryChooser call, and bound to the root passed on that
   * call; later calls never rebuild it, so a different root only changes the fallback directory.
   */
  protected static DirectoryChooser directoryChooser = null;


  /**
   * Add a new backup set configuration instance to the
   * application configuration.
   *
   * @param bsrc a <code>BackupSource</code> instance encapsulating
   * the new backup set configuration information.
   */
  public final static void addBackupSet(BackupSource bsrc) {
    // A null source or a missing profile makes the call a no-op with no event fired.
    if(bsrc == null) return;
    BackupProfile bpro = Branding.getSession().getSession();
    if(bpro == null) return;
    ArrayList setList = bpro.getBackupSets();
    setList.add(bsrc);
    // The new set is announced through the backup-finished channel of the dispatcher, keyed by its
    // session ID.
    backupSetView.fireBackupFinished(bsrc.getSessionId());
  }

  /**
   * Remove an existing backup set configuration instance from
   * the application configuration.
   *
   * @param setId a <code>String</code> value of the unique backup set ID
   */
  public final static void removeBackupSet(String setId) {
    int idx = indexOfBackupSet(setId);
    if(idx == -1) return;
    // A running set is stopped first; if the user declines the stop prompt, the removal is
    // abandoned.
    if(isRunning(setId)) {
      if(!stopBackupSet(setId)) return; /* The user was asked to confirm. */
    }
    BackupProfile bpro = Branding.getSession().getSession();
    if(bpro == null) return;
    ArrayList setList = bpro.getBackupSets();
    // The index was taken before any dialog was shown, so it points at the right entry only while
    // the list stays unchanged in between.
    BackupSource bset = (BackupSource)setList.get(idx);
    if(JOptionPane.showConfirmDialog(Branding.getController(),
        UIRes.INSTANCE.formatString("M_INF_CONFIRM_DEL", bset.getName()),
        UIRes.INSTANCE.formatString("T_CONFIRM_DEL", UIRes.INSTANCE.getString("C_BSET")),
        JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
      return;
    }
    // The event fires only after the entry is gone, so listeners already see the shorter list.
    setList.remove(idx);
    backupSetView.fireFileStarted(setId);
  }

  /**
   * Provide standard configuration for a <code>TitledBorder</code> instance.
   *
   * @param title a <code>String</code> containing the title to be
   * displayed visually on the initialized <code>TitledBorder</code>.
   * @return a <code>TitledBorder</code> instance using
   * <code>Fonts.TITLE_FONT</code>.
   */
  public final static TitledBorder createTitledBorder(String title) {
    TitledBorder tb = new TitledBorder(title);
    tb.setTitleFont(Fonts.TITLE_FONT);
    return tb;
  }

  /**
   * Force display refresh event. Calling this method will fire
   * a <code>backupStarted</code> view event to display listeners.
   */
  public final static void refreshView() {
    // A null ID tells listeners that no particular set is meant.
    backupSetView.fireBackupStarted(null);
  }

  /**
   * An integer value indicating the number of running backup sets.
   *
   * @return an <code>int</code> indicating the count of registered
   * running events.
   */
  public final static int getRunningCount() {
    // This counts the registered entries; nothing in this class ever removes one.
    return runningEvents.size();
  }

  /**
   * Determine where a particular backup set is stored within the
   * backup set list.
   *
   * @param setId a <code>String</code> defining the internal unique
   * identifier of the backup set instance to search for.
   * @return an <code>int</code> indicating the index of the backup
   * set specified in <code>setId</code>, or -1 if it is not found.
   */
  public final static int indexOfBackupSet(String setId) {
    // A null ID or a missing profile gives -1, the same as an ID that is not found.
    if(setId == null) return -1;
    BackupProfile bpro = Branding.getSession().getSession();
    if(bpro == null) return -1;
    ArrayList setList = bpro.getBackupSets();
    for(int i = 0; i < setList.size(); i++) {
      BackupSource bset = (BackupSource)setList.get(i);
      // The match is on the session ID, not on the display name, and the first match wins.
      if(setId.equals(bset.getSessionId())) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Get the backup set currently selected in the UI.
   *
   * @return a <code>String</code> value indicating the ID of the
   * selected backup set.
   */
  public final static String getSelectedName() {
    return selectedName;
  }

  /**
   * Set the backup set to be selected in the UI. The toolbar
   * buttons are updated accordingly.
   *
   * @param selectedName a <code>String</code> value indicating
   * the ID of the selected backup set.
   */
  public final static void setSelectedName(String selectedName) {
    BackupSetController.selectedName = selectedName;
    // The toolbar is refreshed at once, so start and stop always follow the selection.
    updateButtons();
  }

  /**
   * Determine if a backup set is running, i.e. whether a running
   * event is registered for <code>name</code>.
   *
   * @param name a <code>String</code> value indicating a unique backup
   * set ID to verify the running status for.
   * @return a <code>boolean</code> flag indicating the current status
   * of the backup set specified in <code>name</code>.
   */
  public final static boolean isRunning(String name) {
    // Hashtable rejects null keys, so a null name is answered here instead of reaching
    // containsKey.
    if(name == null) return false;
    return runningEvents.containsKey(name);
  }

  /**
   * Show a <code>BackupSetWizard</code> dialog.
   *
   * @param fillProfile a <code>boolean</code> value passed to
   * <code>setSaveRequested</code>.
   * @param modal a <code>boolean</code> value indicating whether the
   * dialog is modal.
   */
  public final static void showPrimaryDialog(boolean fillProfile,
      boolean modal) {
    BackupSetWizard dlg = new BackupSetWizard(Branding.getController());
    dlg.setSaveRequested(fillProfile);
    dlg.setModal(modal);
    dlg.setVisible(true);
  }

  /**
   * Show a <code>SystemStateBackupSet</code> dialog.
   *
   * @param fillProfile a <code>boolean</code> value passed to
   * <code>setSaveRequested</code>.
   * @param modal a <code>boolean</code> value indicating whether the
   * dialog is modal.
   */
  public final static void showSecondaryDialog(boolean fillProfile,
      boolean modal) {
    SystemStateBackupSet dlg = new SystemStateBackupSet(Branding.getController());
    dlg.setSaveRequested(fillProfile);
    dlg.setModal(modal);
    dlg.setVisible(true);
  }

  /**
   * Show an <code>ExchangeBackupSetDialog</code> dialog.
   *
   * @param fillProfile a <code>boolean</code> value passed to
   * <code>setSaveRequested</code>.
   * @param modal a <code>boolean</code> value indicating whether the
   * dialog is modal.
   */
  public final static void showTertiaryDialog(boolean fillProfile,
      boolean modal) {
    ExchangeBackupSetDialog dlg =
        new ExchangeBackupSetDialog(Branding.getController());
    dlg.setSaveRequested(fillProfile);
    dlg.setModal(modal);
    dlg.setVisible(true);
  }

  /**
   * Show an <code>AddExchangeBSetDialog</code> dialog.
   *
   * @param fillProfile a <code>boolean</code> value passed to
   * <code>setSaveRequested</code>.
   * @param modal a <code>boolean</code> value indicating whether the
   * dialog is modal.
   */
  public final static void showQuaternaryDialog(boolean fillProfile,
      boolean modal) {
    AddExchangeBSetDialog dlg =
        new AddExchangeBSetDialog(Branding.getController());
    dlg.setSaveRequested(fillProfile);
    dlg.setModal(modal);
    dlg.setVisible(true);
  }

  /**
   * Show an <code>AddLotusBSetDialog</code> dialog.
   *
   * @param fillProfile a <code>boolean</code> value passed to
   * <code>setSaveRequested</code>.
   * @param modal a <code>boolean</code> value indicating whether the
   * dialog is modal.
   */
  public final static void showQuinaryDialog(boolean fillProfile,
      boolean modal) {
    AddLotusBSetDialog dlg =
        new AddLotusBSetDialog(Branding.getController());
    dlg.setSaveRequested(fillProfile);
    dlg.setModal(modal);
    dlg.setVisible(true);
  }

  /**
   * Show a <code>MySqlNewBackupSetPage</code> dialog.
   *
   * @param fillProfile a <code>boolean</code> value passed to
   * <code>setSaveRequested</code>.
   * @param modal a <code>boolean</code> value indicating whether the
   * dialog is modal.
   */
  public final static void showSenaryDialog(boolean fillProfile,
      boolean modal) {
    MySqlNewBackupSetPage dlg =
        new MySqlNewBackupSetPage(Branding.getController());
    dlg.setSaveRequested(fillProfile);
    dlg.setModal(modal);
    dlg.setVisible(true);
  }

  /**
   * Show an <code>AddMySqlBackupSetDialog</code> dialog.
   *
   * @param fillProfile a <code>boolean</code> value passed to
   * <code>setSaveRequested</code>.
   * @param modal a <code>boolean</code> value indicating whether the
   * dialog is modal.
   */
  public final static void showSeptenaryDialog(boolean fillProfile,
      boolean modal) {
    AddMySqlBackupSetDialog dlg =
        new AddMySqlBackupSetDialog(Branding.getController());
    dlg.setSaveRequested(fillProfile);
    dlg.setModal(modal);
    dlg.setVisible(true);
  }

  /**
   * Show a <code>LotusAddBackupSetDialog</code> dialog.
   *
   * @param fillProfile a <code>boolean</code> value passed to
   * <code>setSaveRequested</code>.
   * @param modal a <code>boolean</code> value indicating whether the
   * dialog is modal.
   */
  public final static void showOctonaryDialog(boolean fillProfile,
      boolean modal) {
    LotusAddBackupSetDialog dlg =
        new LotusAddBackupSetDialog(Branding.getController());
    dlg.setSaveRequested(fillProfile);
    dlg.setModal(modal);
    dlg.setVisible(true);
  }

  /**
   * Save the configuration, optionally after asking the user to
   * confirm.
   *
   * @param prompt a <code>boolean</code> flag indicating whether the
   * user should be asked to confirm first.
   * @throws <code>IOException</code> if saving fails.
   */
  public final static void confirmSave(boolean prompt) throws IOException {
    // With prompt set, anything but OK skips the save; with prompt clear, the save runs at once.
    if(prompt && confirmAction(UIRes.INSTANCE.getString("M_INF_SAVE"), Branding.getTitle()) != JOptionPane.OK_OPTION) {
      return;
    }
    saveConfig();
  }

  /**
   * Save the current backup profile and notify the server
   * configuration, if any.
   *
   * @throws <code>IOException</code> if saving fails.
   */
  public final static void saveConfig() throws IOException {
    AppConfigContext acc = Branding.getSession();
    // This assumes the session and its profile exist; a missing profile throws here rather than
    // being skipped as in the other methods.
    new ProfileSaver(acc, acc.getSession().getName(), acc.getSession().getPath()).saveConfig();
    Credentials sur = acc.getServerConfig();
    // The server configuration is optional and is saved only once the profile has been saved.
    if(sur != null) {
      sur.save();
    }
  }

  /**
   * Show an error message in a <code>MessageDialog</code> owned by
   * <code>ome</code>.
   *
   * @param ome a <code>Component</code> instance indicating the dialog
   * owner. Nothing is shown unless it is a <code>Frame</code> or a
   * <code>Dialog</code>; <code>null</code> means the main frame.
   * @param msg a <code>String</code> containing the error message.
   */
  public final static void showErrorDialog(Component ome, String msg) {
    // A null owner falls back to the main frame, which is then checked like any other owner.
    if(ome == null) {
      ome = Branding.getController();
    }
    // MessageDialog needs a Frame or Dialog owner; any other component type makes this call show
    // nothing at all.
    if (ome instanceof Frame) {
      new MessageDialog( (Frame) ome, msg, JOptionPane.ERROR_MESSAGE).setVisible(true);
    }
    else if (ome instanceof Dialog) {
      new MessageDialog( (Dialog) ome, msg, JOptionPane.ERROR_MESSAGE).setVisible(true);
    }
  }

  /**
   * Show an error message owned by the main frame.
   *
   * @param msg a <code>String</code> value indicating the error message.
   */
  public final static void showError(String msg) {
    showErrorDialog(Branding.getController(), msg);
  }

  /**
   * Display an information dialog box with the message specified in
   * <code>msg</code> from <code>ome</code>.
   *
   * @param ome a <code>Component</code> indicating the dialog owner.
   * @param msg a <code>String</code> containing the message that should
   * be displayed.
   */
  public final static void showInfoMessage(Component ome, String msg) {
    JOptionPane.showMessageDialog(ome, msg,
                                  UIRes.INSTANCE.getString("V_INFO"),
                                  javax.swing.JOptionPane.INFORMATION_MESSAGE);
  }

  /**
   * Display an information dialog box with the message specified in
   * <code>msg</code> from the main frame.
   *
   * @param msg a <code>String</code> containing the text to be
   * displayed in a <code>JOptionPane</code> dialog.
   */
  public final static void showInfo(String msg) {
    showInfoMessage(Branding.getController(), msg);
  }

  /**
   * Show a confirmation dialog panel with <code>Yes</code> and
   * <code>No</code> buttons.
   *
   * @param ome a <code>Component</code> instance specifying the owner of
   * the dialog.
   * @param msg a <code>String</code> containing text to be displayed in
   * the confirmation dialog.
   * @param ttl a <code>String</code> containing text to be displayed
   * as the dialog title.
   * @return an <code>int</code> containing the user's selection.
   * @see javax.swing.JOptionPane#showConfirmDialog
   */
  public final static int showConfirm(Component ome, String msg, String ttl) {
    return JOptionPane.showConfirmDialog(ome, msg, ttl,
                                         JOptionPane.YES_NO_OPTION);
  }

  /**
   * Display a confirmation dialog box with the message specified in
   * <code>msg</code> from the main frame.
   *
   * @param msg a <code>String</code> containing the text to be
   * displayed in the confirmation dialog.
   * @param ttl a <code>String</code> containing the title for the dialog.
   * @return an <code>int</code> containing the user's selection.
   */
  public final static int confirmAction(String msg, String ttl) {
    return showConfirm(Branding.getController(), msg, ttl);
  }

  /**
   * Obtain application settings for a given backup type. When completed,
   * it will return a string containing the selected option.
   *
   * @param bs a <code>BackupSource</code> instance specifying the
   * associated backup set.
   * @return a <code>String</code> containing the selected option;
   * <code>null</code> for file backup sets or when nothing was chosen.
   */
  protected final static String selectAppSettings(BackupSource bs) {
    if(bs == null) return null;
    String btp = bs.getBackupType();
    String def = null;
    // The return value is the contract: null means abort, because runDatabaseBackup stops on null;
    // the empty string means go ahead without an option.
    if("FILE".equals(btp)) {
      return null;
    } else if("System State".equals(btp)) {
      // System State needs no option, but it must not stop the run, so it returns "" instead of
      // null.
      return "";
    } else {
      BackupTypeDialog dlg = null;
      if("Lotus Domino".equals(btp)) {
        dlg = new LotusDbTypePanel(Branding.getController(), bs);
      } else if("Lotus Notes".equals(btp)) {
        // This type is never asked; "DATABASE" is used as a fixed option.
        def = "DATABASE";
      } else if("Microsoft Exchange Server".equals(btp)) {
        dlg = new MsExchangePanel(Branding.getController(), bs);
      } else if("Microsoft SQL Server".equals(btp)) {
        dlg = new DbBackupTypePanel(Branding.getController(), bs);
      } else if("MySQL".equals(btp)) {
        def = "DATABASE";
      } else if("Oracle Database Server".equals(btp)) {
        dlg = new DbTypePanel(Branding.getController(), bs);
      }
      // A type with neither a dialog nor a default, including unknown types, returns null and so
      // ends the run.
      if(dlg != null) {
        dlg.setVisible(true);
        String cmd = dlg.getSelectedCommand();
        // The choice is read before dispose, because the dialog cannot be used after it is
        // released.
        dlg.dispose();
        return cmd;
      } else {
        return def;
      }
    }
  }

  /**
   * Start the backup or restore handling that fits the backup type
   * of the given backup set.
   *
   * @param id a <code>String</code> containing the ID of the backup set.
   * @param logger the <code>LogWriter</code> output delegate
   * to be utilized in the backup set.
   */
  public final static void startBackupByName(String id, LogWriter logger) {
    if(id == null || logger == null) {
      return;
    }
    BackupProfile bpro = Branding.getSession().getSession();
    if(bpro == null) return;
    BackupSource bs = bpro.findBackupSetById(id);
    if(bs == null) {
      return;
    }
    String bstyp = bs.getBackupType();
    // Every application and System State type goes through the option dialog; Exchange Mail has
    // its own path; all other types, FILE included, run as file backups.
    if("Lotus Domino".equals(bstyp) ||
       "Lotus Notes".equals(bstyp) ||
       "Microsoft Exchange Server".equals(bstyp) ||
       "Microsoft SQL Server".equals(bstyp) ||
       "MySQL".equals(bstyp) ||
       "Oracle Database Server".equals(bstyp) ||
       "System State".equals(bstyp)) {
      runDatabaseBackup(bs, logger);
    }
    else if("Microsoft Exchange Mail".equals(bstyp)) {
      runMailBackup(bs, logger);
    }
    else {
      runFileBackup(bs, logger);
    }
  }

  /**
   * Start an email backup or restore. An <code>ItemHandler2</code>
   * dialog lets the user choose what to do for the backup set
   * <code>bs</code>.
   *
   * @param bs a <code>BackupSource</code> instance encapsulating required
   * attributes of the operation to be executed.
   * @param logger a <code>LogWriter</code> receiving the output of the
   * operation.
   */
  protected final static void runMailBackup(BackupSource bs, LogWriter logger) {
    ItemHandler2 iti = new ItemHandler2(Branding.getController(), bs);
    iti.setVisible(true);
    int ret = iti.getResult();
    String action = iti.getSelectedAction();
    iti.dispose();
    // Result 2 means restore and 1 means backup; any other result, such as a cancel, does nothing.
    if(ret == 2) {
      startRestoreTask(bs, "");
    }
    else if(ret == 1) {
      new MailBackupThread(bs, logger, action).start();
    }
  }

  /**
   * Start a backup task with the given parameters. It will run
   * a new <code>ExchangeBackupSetTask</code> in its own thread.
   *
   * @param bs a <code>BackupSource</code> instance encapsulating the
   * backup set configuration information.
   * @param logger a <code>LogWriter</code> receiving the output of the
   * operation.
   * @param encKey a <code>String</code> that is not used.
   */
  public final static void startBackupSet(BackupSource bs, LogWriter logger, String encKey) {
    String id = bs.getSessionId();
    BackupSetEvent event = new BackupSetEvent();
    event.addListener(new LogEventForwarder2(id, logger));
    String home = BackupTask.getHomeDirectory();
    // Without a home directory no task is started, and the user is not told.
    if(home == null) return;
    try {
      ExchangeBackupSetTask task = new ExchangeBackupSetTask(Branding.getSession(), id, home, event);
      // The configuration is saved before the set is marked as running; if saving throws, the set
      // is never registered and the thread never starts.
      saveConfig();
      // Registering the event enables stop through stopBackupSet, and updateButtons relies on it
      // to show the set as running.
      runningEvents.put(id, event);
      updateButtons();
      new Thread(task).start();
      backupSetView.fireFileFinished(id);
    } catch(Exception e) {
      BackupSetController.showError(e.getMessage());
    }
  }

  /**
   * Shows the item dialog and starts a restore or a file backup from the result; the chosen action
   * is handed to the worker thread.
   */
  protected static final void runFileBackup(BackupSource bs, LogWriter logger) {
    ItemHandler2 iti = new ItemHandler2(Branding.getController(), bs);
    iti.setVisible(true);
    int type = iti.getResult();
    String home = iti.getSelectedAction();
    iti.dispose();
    if (type == 2) {
      startRestoreTask(bs, "");
    }
    else if(type == 1) {
      new BackupWorkerThread2(bs, logger, home).start();
    }
  }

  /**
   * Starts the restore in its own thread; homeDir carries the option chosen in selectAppSettings,
   * or "" when there is none.
   */
  public final static void startRestoreTask(BackupSource bs, String homeDir) {
    new RestoreTaskThread(bs, homeDir).start();
  }

  /**
   * Like startBackupSet, but the task is a BackupSetJob that receives encKey; save, registration,
   * thread start and event happen in the same order.
   */
  public final static void startRemoteBackup(BackupSource bs, LogWriter logger, String encKey) {
    String id = bs.getSessionId();
    BackupSetEvent event = new BackupSetEvent();
    event.addListener(new LogEventListener4(id, logger));
    // The job is built outside the try, so a failure while building it is thrown to the caller and
    // is not shown as an error dialog.
    BackupSetJob task = new BackupSetJob(Branding.getSession(), id, event, encKey);
    try {
      saveConfig();
      runningEvents.put(id, event);
      updateButtons();
      new Thread(task).start();
      backupSetView.fireFileFinished(id);
    } catch(Exception e) {
      BackupSetController.showError(e.getMessage());
    }
  }

  /**
   * Run a backup or restore for a database or system state backup set.
   *
   * @param bs a <code>BackupSource</code> instance of an existing
   * backup set.
   * @param logger a <code>LogWriter</code> instance used to
   * report task progress back to the UI.
   */
  protected final static void runDatabaseBackup(BackupSource bs, LogWriter logger) {
    String appOpt = selectAppSettings(bs);
    // A null option means the user made no choice, or the type has none; the item dialog is then
    // skipped.
    if(appOpt == null) return;
    ItemHandler2 iti = new ItemHandler2(Branding.getController(), bs);
    iti.setVisible(true);
    int ret = iti.getResult();
    String act = iti.getSelectedAction();
    iti.dispose();
    if(ret == 2) {
      startRestoreTask(bs, appOpt);
    }
    else if(ret == 1) {
      // The home directory is checked before the event is built; launchBackupThread checks it
      // again.
      if(BackupTask.getHomeDirectory() == null) return;
      BackupSetEvent event = new BackupSetEvent();
      event.addListener(new LogForwarder2(logger));
      // This path never puts the event in runningEvents, so isRunning stays false for it and
      // stopBackupSet cannot interrupt it.
      launchBackupThread(bs, logger, appOpt, event, act);
    }
  }

  /**
   * Start the <code>DatabaseTaskThread</code> used by
   * <code>runDatabaseBackup</code>; failures are shown as errors.
   *
   * @param bs a <code>BackupSource</code> instance containing the configuration
   * of the backup set to be executed.
   * @param logger a <code>LogWriter</code> instance; not used here.
   * @param skey a <code>String</code> containing the option chosen in
   * <code>selectAppSettings</code>.
   * @param event a <code>BackupSetEvent</code> used to fire various status
   * messages during task execution.
   * @param act a <code>String</code> containing the selected action.
   */
  protected static final void launchBackupThread(BackupSource bs, LogWriter logger, String skey, BackupSetEvent event, String act) {
    final String id = bs.getSessionId();
    String home = BackupTask.getHomeDirectory();
    if(home == null) return;
    try {
      AppConfigContext acc = Branding.getSession();
      new DatabaseTaskThread(bs, acc, id, home, skey, event, act).start();
    } catch(Exception e) {
      BackupSetController.showError(e.getMessage());
    }
  }

  /**
   * Shows the text in the main frame's status bar; it assumes the main frame exists.
   */
  protected final static void setStatusText(String txt) {
    Branding.getController().setStatusMessage(txt);
  }

  /**
   * Interrupt a running backup set after the user confirmed it.
   *
   * @param setId a <code>String</code> containing the ID of the
   * backup set to be stopped.
   * @return <code>true</code> if the interrupt event was fired.
   */
  public final static boolean stopBackupSet(String setId) {
    if(setId == null) return false;
    if(isRunning(setId)) {
      BackupProfile bpro = Branding.getSession().getSession();
      if(bpro == null) return false;
      BackupSource bset = bpro.findBackupSetById(setId);
      // If the set is no longer in the profile, the prompt is skipped and the interrupt fires
      // without asking.
      if(bset != null &&
         JOptionPane.showConfirmDialog(Branding.getController(),
                                       UIRes.INSTANCE.formatString("M_INF_CONFIRM_STOP", bset.getName()),
                                       UIRes.INSTANCE.getString("T_CONFIRM_STOP"),
                                       JOptionPane.OK_CANCEL_OPTION)
          !=JOptionPane.OK_OPTION) {
        return false;
      }
      ((BackupSetEvent)runningEvents.get(setId)).fireInterruptedByUserEvent("User Interrupted!");
      return true;
    }
    return false;
  }

  /**
   * Start is on only for an existing, idle selected set, and stop only for a running one; with no
   * main frame or profile the buttons are left as they are.
   */
  public final static void updateButtons() {
    MainFrame2 mfr = Branding.getController();
    if(mfr == null) return;
    BackupProfile bpro = Branding.getSession().getSession();
    if(bpro == null) return;
    if(selectedName == null || bpro.findBackupSetById(selectedName) == null) {
      mfr.startButton.setEnabled(false);
      mfr.stopButton.setEnabled(false);
    }
    else if(isRunning(selectedName)) {
      mfr.startButton.setEnabled(false);
      mfr.stopButton.setEnabled(true);
    }
    else {
      mfr.startButton.setEnabled(true);
      mfr.stopButton.setEnabled(false);
    }
  }

  public final static JFileChooser getDirectoryChooser(File current,
       File root) {
     if (directoryChooser == null)
       directoryChooser = new DirectoryChooser(root);
     // Climbs from a missing path or a file up to the nearest existing directory; current must not
     // be null when this is called.
     while (!current.exists() || !current.isDirectory()) {
       current = current.getParentFile();
       if (current == null) {
         break;
       }
     }
     // A directory outside the chooser's root falls back to the root, so browsing never starts
     // outside it.
     if (current == null || !directoryChooser.isUnderRoot(current.getPath())) {
       current = root;
     }
     directoryChooser.setCurrentDirectory(current);
     return directoryChooser;
   }

   protected final static JFileChooser getDefaultChooser() {
     if (fileChooser == null)
       fileChooser = new DirectoryChooser();
     return fileChooser;
   }

   public final static JFileChooser chooserForDirectory(File current) {
     JFileChooser jfc = getDefaultChooser();
     // The same climb as in getDirectoryChooser, but with no root limit.
     while (!current.exists() || !current.isDirectory()) {
       current = current.getParentFile();
       if (current == null) {
         break;
       }
     }
     // When no ancestor exists, the search moves to the user home or its nearest existing
     // ancestor; if even that fails, current stays null.
     if (current == null) {
       current = new File(System.getProperty("user.home"));
       do {
         if (current.exists() && current.isDirectory()) {
           break;
         }
         current = current.getParentFile();
       }
       while (current != null);
     }
     jfc.setCurrentDirectory(current);
     return jfc;
   }

   public final static JFileChooser chooserForPath(String path) {
     return chooserForDirectory(new File(path));
   }

   /**
    * Get the shared <code>JFileChooser</code> positioned at
    * <code>path</code> and give it a title.
    *
    * @param path a <code>String</code> containing a path
    * to be accessed.
    * @param title a <code>String</code> containing a title
    * for the <code>JFileChooser</code> dialog.
    * @return the shared <code>javax.swing.JFileChooser</code> instance.
    * @see #chooserForPath
    * @see javax.swing.JFileChooser
    */
   public final static JFileChooser chooserWithTitle(String path, String title) {
     JFileChooser jfc = chooserForPath(path);
     jfc.setDialogTitle(title);
     return jfc;
   }

  /**
   * Map of the <code>BackupSetEvent</code> instances of running
   * backup sets, keyed by backup set ID.
   */
  static final Hashtable getRunningEvents() {
    return runningEvents;
  }
}
