/*
 * Titled panel showing one source's settings in a bordered scroll pane, titled with a resource
 * string plus the source name; a null source leaves only the title icon.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

public class SqlIcons extends TitledPanel
{
    /**
     * Loaded once at class initialisation.
     */
    public static final ImageIcon settingsIcon = new ImageIcon(SqlIcons.class
            .getResource("/image/nodeSettingLC.gif"));

    public SqlIcons(BackupSource source)
    {
        setTitleIcon(settingsIcon);

        if (source == null)
        {
            return;
        }

        setTitle(UIRes.OBM_UI_RES.getString("T_LCOPY") + " (" + source.getName() + ")");

        // Create the compound panel
        JComponent control = new ViewController(source);
        control.setBorder(new EmptyBorder(5, 5, 5, 5));
        JComponent scrollPane = new JScrollPane(control);
        scrollPane.setBorder(new ThemedFieldBorder());
        add(scrollPane);
    }
}
