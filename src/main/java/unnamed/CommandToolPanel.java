/*
 * A titled panel with the pre-backup and post-backup command editors for one BackupSource, stacked
 * inside a scroll pane. The title is the command-tool resource text followed by the source name in
 * parentheses. The icon is loaded once, when the class initializes.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

public class CommandToolPanel extends TitledPanel
{
    public static final ImageIcon icon;

    public CommandToolPanel(BackupSource backupSource)
    {
        super();
        setTitleIcon(icon);
        // Without a source, only the icon is set; no title or content is built.
        if (backupSource == null)
            return;
        StringBuffer sb = new StringBuffer();
        // For a source named Daily, the title is the T_CMDTOOL text followed by " (Daily)".
        sb.append(UIRes.OBM_UI_RES.getString("T_CMDTOOL")).append(" (").append(backupSource.getName()).append(")");
        setTitle(sb.toString());
        Container scrollContent = new JPanel(new BorderLayout(0, 0));
        JPanel contentPanel = new JPanel(new BorderLayout(0, 0));
        // BorderLayout's north region gives the content its preferred height, so it does not
        // stretch to fill the scroll pane's viewport.
        scrollContent.add("North", contentPanel);
        JPanel commandSelectionPanel = new JPanel(new BorderLayout(0, 5));
        commandSelectionPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        contentPanel.add("West", commandSelectionPanel);
        JPanel preBackupTitleBorder = new JPanel(new BorderLayout(0, 0));
        preBackupTitleBorder.setBorder(BackupSetController.createTitledBorder(UIRes.OBM_UI_RES.getString("T_BACKUP_PRE")));
        // Mode 0 makes this editor show pre-backup commands; mode 1 below shows post-backup
        // commands.
        preBackupTitleBorder.add("Center", new CommandPanel(backupSource, 0));
        commandSelectionPanel.add("North", preBackupTitleBorder);
        JPanel postBackupTitleBorder = new JPanel(new BorderLayout(0, 0));
        postBackupTitleBorder.setBorder(BackupSetController.createTitledBorder(UIRes.OBM_UI_RES.getString("T_BACKUP_POST")));
        postBackupTitleBorder.add("Center", new CommandPanel(backupSource, 1));
        commandSelectionPanel.add("Center", postBackupTitleBorder);
        JScrollPane scrollPane = new JScrollPane(scrollContent);
        scrollPane.setBorder(new ThemedFieldBorder());
        add(scrollPane);
    }

    static 
    {
        // The image is resolved from the classpath root, so it must be packaged under /image.
        icon = new ImageIcon(CommandToolPanel.class.getResource("/image/nodeCmd.gif"));
    }
}
