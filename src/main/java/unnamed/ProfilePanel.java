/*
 * Titled panel that shows a UserInfoPanel inside a scroll pane with a themed border. Its static
 * icon is loaded from the class path when the class loads, and ConfigTreeNode also uses it for
 * type-0 nodes.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import javax.swing.ImageIcon;
import javax.swing.JScrollPane;

public class ProfilePanel extends TitledPanel
{
    public static final ImageIcon icon = new ImageIcon(ProfilePanel.class.getResource("/image/nodeProfile.gif"));
    
    public ProfilePanel()
    {
        super(icon, UIRes.OBM_UI_RES.getString("T_PROFILE"));
        
        JScrollPane scrollPane = new JScrollPane(new UserInfoPanel());
        scrollPane.setBorder(new ThemedFieldBorder());
        add(scrollPane);
    }
}
