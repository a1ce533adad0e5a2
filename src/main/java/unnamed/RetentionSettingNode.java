/*
 * Titled panel for a backup set's retention settings. It shows the node icon, a title made of the
 * T_RETENTION text with the set name in brackets, and a padded RetentionPanel.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.border.EmptyBorder;

public class RetentionSettingNode extends TitledPanel {
    public static final ImageIcon icon = new ImageIcon(
            RetentionSettingNode.class.getResource("/image/node_setting-retention.gif"));

    public RetentionSettingNode(BackupSource backupSet) {
        setTitleIcon(icon);
        // With no backup set, the panel keeps only its icon and gets no title or content.
        if (backupSet == null) {
            return;
        }
        setTitle(UIRes.OBM_UI_RES.getText("T_RETENTION") + " (" +
                backupSet.getName() + ")");
        JComponent panel = new RetentionPanel(backupSet);
        panel.setBorder(new EmptyBorder(5, 5, 5, 5));
        add(new CenterPanel(panel));
    }
}
