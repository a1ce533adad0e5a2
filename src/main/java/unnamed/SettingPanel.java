/*
 * Builds the titled settings page for one backup source. The options sub-panel is chosen by an
 * exact match on the source's backup type string, and the content is wrapped in a bordered scroll
 * pane.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

/** Setting panel of a backup source; the options sub-panel is chosen
 * by the backup type of the source.
 */

public class SettingPanel extends TitledPanel {

    public static final ImageIcon nodeIcon = new ImageIcon(
                               SettingPanel.class.getResource("/image/nodeSetting.gif")
    );

    public SettingPanel(final BackupSource item) {
        super();
        setTitleIcon(nodeIcon);

        // With no source the panel shows only its icon, with no title and no content.
        if (item == null) {
            return;
        }

        setTitle(UIRes.OBM_UI_RES.getString("T_SETTING")+" ("+item.getName()+")");

        JPanel mainPanel = new JPanel(new BorderLayout(0, 0));

        JPanel innerMainPanel = new JPanel(new BorderLayout(0, 0));

        // Placing the content at NORTH and then WEST keeps it at its preferred size in the
        // top-left corner instead of stretching it.
        mainPanel.add(java.awt.BorderLayout.NORTH, innerMainPanel);

        JPanel dataPanel = new JPanel(new BorderLayout(0, 0));
        dataPanel.setBorder(new EmptyBorder(5, 5, 5, 5));

        innerMainPanel.add(java.awt.BorderLayout.WEST, dataPanel);

        // Adding the settings panel for the backup type:
        String bt = item.getBackupType();
        DocumentModel settingsPanel = null;
        // The match is exact and case-sensitive. These seven names get a DocumentModel, the Oracle
        // name gets an ItemStateModel, and every other value, null included, gets a
        // SymlinkShadowOptionsPanel.
        if ( "Microsoft Exchange Server".equals( bt ) ||
             "Microsoft Exchange Mail". equals( bt ) ||
             "Microsoft SQL Server". equals( bt ) ||
             "MySQL". equals( bt ) ||
             "Lotus Domino". equals( bt ) ||
             "Lotus Notes". equals( bt ) ||
             "System State". equals( bt ) ) {
            settingsPanel = new DocumentModel(item);
        } else if ( "Oracle Database Server".equals( bt ) ) {
            settingsPanel = new ItemStateModel(item);
        } else {
            settingsPanel = new SymlinkShadowOptionsPanel(item);
        }
        dataPanel.add(java.awt.BorderLayout.NORTH, settingsPanel);

        JLabel jLabel1 = new JLabel();
        // An invisible label 300 pixels wide gives the content a minimum width.
        jLabel1.setPreferredSize(new Dimension(300, 1));

        dataPanel.add(java.awt.BorderLayout.CENTER, jLabel1);

        JScrollPane scrollingPane = new JScrollPane( mainPanel);
        scrollingPane.setBorder( new ThemedFieldBorder());
        add( scrollingPane );
    }

} // end of class SettingPanel
