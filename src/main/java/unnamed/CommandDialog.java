/*
 * An OK/Cancel dialog that shows a DomainCredentialsPanel under the NRA resource title and fills
 * it from a BackupSource when one is given. Both constructors let the superclass build the dialog
 * before init runs.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.Dialog;
import java.awt.Frame;

public class CommandDialog extends OkCancelDialog
{
    protected DomainCredentialsPanel content;

    /**
     * A null source leaves the new panel with its own defaults.
     */
    protected final void init(BackupSource backupSource)
    {
        setTitle(UIRes.OBM_UI_RES.getString("NRA"));
        content = new DomainCredentialsPanel();
        addCenterPanel(content);
        if (backupSource == null)
            return;
        else
            content.load(backupSource);
    }

    public CommandDialog(Frame owner, BackupSource backupSource)
    {
        super(owner);
        content = null;
        init(backupSource);
    }

    public CommandDialog(Dialog owner, BackupSource backupSource)
    {
        super(owner);
        content = null;
        init(backupSource);
    }

    /**
     * The dialog stays open unless the panel's saveInput returns true; only then does closeDialog
     * run.
     */
    protected final void onCancel()
    {
        if (!content.saveInput())
        {
            return;
        } else
        {
            closeDialog();
            return;
        }
    }
}
