/*
 * Titled panel of a backup set's report node, titled with the node name plus the set name; a
 * null source leaves only the title icon.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

public class StateIcons extends TitledPanel
{
    public static final ImageIcon icon = new ImageIcon(StateIcons.class.getResource("/image/nodeReport.gif"));

    /**
     * Name of the report node in the backup set tree.
     */
    public static final String nodeName = UIRes.OBM_UI_RES.getString("EMAIL_NOTIFICATION");

    public StateIcons(BackupSource source)
    {
        setTitleIcon(icon);

        if (source == null)
        {
            return;
        }

        setTitle(nodeName + " (" + source.getName() + ")");

        JComponent content = new JPanel();
        content.setBorder(new EmptyBorder(5, 5, 5, 5));
        JComponent scrollPane = new JScrollPane(content);
        scrollPane.setBorder(new ThemedFieldBorder());
        add(scrollPane);
    }
}
