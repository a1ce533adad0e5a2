package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Selection page of a System State backup set: a single System State node.
 */
public class SystemStateTreeView extends TreeSelectionPanel
{
    protected static final Icon systemStateIcon =
        new ImageIcon(SystemStateTreeView.class.getResource("/image/node_ex_ss.gif"));

    public SystemStateTreeView(BackupSource source)
    {
        super(source);
        refreshTree();
    }

    protected final BackupFileNode createRootNode()
    {
        String name = UIRes.OBM_UI_RES.getString("V_SYSTATE");
        return new BackupFileNode(this, new File(name), systemStateIcon, name, false, true);
    }
}
