/*
 * An OK/Cancel dialog that shows and edits the properties of one backup source. initConfig titles
 * the dialog with the source name, picks a detail panel by the source's backup type, falls back to
 * a plain BasePanel for any other type, and adds the panel to the dialog center. The onCancel
 * handler validates the panel, writes its input back into the source and passes the source to the
 * backup set view's fireFileFailed before closing.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.Frame;

public class DatabaseDialog
  extends OkCancelDialog
{
  protected BackupSource config;
  protected BasePanel detailPanel;

  protected final void initConfig(BackupSource source)
  {
    if (source == null)
    {
      return;
    }
    else
    {
      config = source;

      setTitle(UIRes.OBM_UI_RES.getMessageWithArg("T_PROPERTIES", source.getName()));

      // FILE sources get no special panel, so detailPanel stays null and the fallback below
      // supplies a BasePanel.
      if ("FILE".equals(source.getBackupType()))
      {
        // FALL-THROUGH
      }
      else if ("Lotus Domino".equals(source.getBackupType()) || "Lotus Notes".equals(source.getBackupType()))
      {
        detailPanel = new LotusTypePanel(source);
      }
      else if ("Microsoft SQL Server".equals(source.getBackupType()))
      {
        detailPanel = new MsSqlPanel(source);
      }
      else if ("MySQL".equals(source.getBackupType()))
      {
        detailPanel = new SouthPanelBase(source);
      }
      else if ("Oracle Database Server".equals(source.getBackupType()))
      {
        detailPanel = new StatusBarPanel(source);
      }

      if (detailPanel == null)
      {
        detailPanel = new BasePanel(source);
      }

      addCenterPanel(detailPanel);

      return;
    }
  }

  public DatabaseDialog(Frame frame, BackupSource source)
  {
    super(frame);
    config = null;
    detailPanel = null;

    initConfig(source);
  }

  public DatabaseDialog(BackupSource source)
  {
    this(Branding.getController(), source);
  }

  protected final void onCancel()
  {
    // When validation fails the dialog stays open and the source is left unchanged.
    if (!detailPanel.validateInput())
    {
      return;
    }

    detailPanel.updateBackupSource();
    BackupSetController.backupSetView.fireFileFailed(config);

    closeDialog();
  }
}
