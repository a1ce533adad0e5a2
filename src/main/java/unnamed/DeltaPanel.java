package unnamed;

import com.ixdaria.obm.ui.UIRes;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.border.EmptyBorder;

/**
 * Tree node panel showing the in-file delta settings of one backup set.
 */
public class DeltaPanel extends TitledPanel {
    public static final ImageIcon NODE_ICON = new ImageIcon(
            DeltaPanel.class.getResource("/image/nodeSetting.gif"));

    public DeltaPanel(BackupSource backupSet) {
        setTitleIcon(NODE_ICON);
        // With no backup set, only the icon is set; the title and panel are left out.
        if (backupSet == null) {
            return;
        }
        setTitle(UIRes.OBM_UI_RES.getText("T_DELTA") + " (" + backupSet.getName() + ")");
        JComponent panel = new DeltaSettingsPanel(backupSet);
        panel.setBorder(new EmptyBorder(5, 5, 5, 5));
        add(new CenterPanel(panel));
    }
}
