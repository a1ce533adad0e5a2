/*
 * A panel titled with the filter icon. For a non-null source it adds a localized filter title with
 * the source name and a scrolling filter editor; otherwise it stays empty.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JScrollPane;

public class FolderIcons extends TitledPanel
{
	public static final ImageIcon FILTER_ICON = new ImageIcon(FolderIcons.class.getResource("/image/nodeFilter.gif"));
	
	public FolderIcons(BackupSource backupSource)
	{
		setTitleIcon(FILTER_ICON);
		
		if (backupSource == null)
			return;
		
		setTitle((UIRes.OBM_UI_RES.getString("T_FILTER")) + " (" + backupSource.getName() + ")");	
		JComponent editor = new JScrollPane(new FilterEditorPanel(backupSource));
		editor.setBorder(new ThemedFieldBorder());
		add(editor);		
	}
}
