/*
 * Properties panel of a Microsoft SQL Server backup set: the common name and Windows credentials
 * of BasePanel plus, along the south edge, the SQL Server login used for the backup. As shown by
 * SqlServerPanel, the login id is kept as the set's remote path and the password as its host name.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class MsSqlPanel extends BasePanel
{
	protected JPanel sqlPanel = new JPanel(new BorderLayout(2, 5));
	JPanel sqlLabelsPanel = new JPanel(new GridLayout(0, 1, 0, 1));
	JPanel sqlFieldsPanel = new JPanel(new GridLayout(0, 1, 0, 1));
	JLabel lidLabel = new JLabel(UIRes.OBM_UI_RES.getString("F_LID"));
	JLabel sqlPasswordLabel = new JLabel(UIRes.OBM_UI_RES.getString("F_PASSWORD"));
	JTextField lidField = new JTextField();
	JPasswordField sqlPasswordField = new JPasswordField();

	public MsSqlPanel(BackupSource backupSource)
	{
		super(backupSource);

		sqlPanel.setBorder(BackupSetController.createTitledBorder("Microsoft SQL Server"));
		JPanel innerPanel = new JPanel(new BorderLayout(2, 5));
		innerPanel.setBorder(new EmptyBorder(0, 5, 5, 5));
		innerPanel.add("West", sqlLabelsPanel);
		innerPanel.add("Center", sqlFieldsPanel);
		sqlLabelsPanel.add(lidLabel);
		sqlLabelsPanel.add(sqlPasswordLabel);
		sqlFieldsPanel.add(lidField);
		sqlFieldsPanel.add(sqlPasswordField);
		sqlPanel.add("North", innerPanel);
		topPanel.add("South", sqlPanel);
		ComponentStyler.register(sqlPanel);

		if (backupSource != null)
		{
			lidField.setText(backupSource.getRemotePath());
			sqlPasswordField.setText(backupSource.getHostName());
		}
	}

	public final void updateBackupSource()
	{
		super.updateBackupSource();
		// The SQL Server login is stored after the base values.
		if (backupSource != null)
		{
			backupSource.setRemotePath(lidField.getText());
			backupSource.setHostName(new String(sqlPasswordField.getPassword()));
		}
	}
}
