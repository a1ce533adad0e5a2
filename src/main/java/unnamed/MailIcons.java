/*
 * Builds a titled settings panel showing encryption options for one backup set. The title joins
 * the T_ENCRYPT resource string with the set's name. With a null bsInfo only the title icon is set
 * and the panel stays empty.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

public class MailIcons extends TitledPanel {
    public static final ImageIcon nodeSettingIcon = new ImageIcon(MailIcons.class.getResource("/image/nodeSettingE.gif"));

    public MailIcons(BackupSource bsInfo) {
        setTitleIcon(nodeSettingIcon);
        if (bsInfo == null) return;
        setTitle(UIRes.OBM_UI_RES.getString("T_ENCRYPT") + " (" + bsInfo.getName() + ")");

        // A panel with 5-pixel padding holds, in its north area, a titled box anchored west. That
        // box contains an EncryptionOptionsPanel for the set's session id, and the whole panel
        // scrolls inside a ThemedFieldBorder.
        JPanel mailPanel = new JPanel(new BorderLayout(0, 0));
        mailPanel.setBorder(new EmptyBorder(5, 5, 5, 5));

        Container mergePanel = new JPanel(new BorderLayout(0, 0));
        mailPanel.add("North", mergePanel);

        JPanel mergeSetPanel = new JPanel(new BorderLayout(0, 0));
        mergeSetPanel.setBorder(BackupSetController.createTitledBorder(UIRes.OBM_UI_RES.getString("T_ENCRYPT")));
        mergePanel.add("West", mergeSetPanel);

        mergeSetPanel.add("Center", new EncryptionOptionsPanel(bsInfo.getSessionId()));

        // An empty label 300 wide and 1 high in the south slot gives the options box a preferred
        // width of at least 300 pixels.
        JComponent setSquare = new JLabel();
        setSquare.setPreferredSize(new Dimension(300, 1));
        mergeSetPanel.add("South", setSquare);

        JComponent jscrollPane = new JScrollPane(mailPanel);
        jscrollPane.setBorder(new ThemedFieldBorder());
        add(jscrollPane);
    }
}
