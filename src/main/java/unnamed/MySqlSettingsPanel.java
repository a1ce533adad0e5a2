package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * A BackupSetPanel that also shows the MySQL connection of a MySQL BackupSource: user, password
 * (masked), host, port and the mysqldump directory. The values are edited in the MySQL settings
 * dialog, this panel only shows them.
 */
public class MySqlSettingsPanel extends BackupSetPanel
{
    TitledBorder mysqlBorder =
        new TitledBorder(BorderFactory.createEtchedBorder(
            Color.white,new Color(148, 145, 140)),"MySQL");

    JPanel mainPanel = new JPanel();
    JPanel labelPanel = new JPanel();
    JPanel fieldPanel = new JPanel();
    JLabel userLabel = new JLabel();
    JLabel passwordLabel = new JLabel();
    JLabel hostLabel = new JLabel();
    JLabel portLabel = new JLabel();
    JLabel pathLabel = new JLabel();
    JLabel userValueLabel = new JLabel("");
    JLabel passwordValueLabel = new JLabel("");
    JLabel hostValueLabel = new JLabel("");
    JLabel portValueLabel = new JLabel("");
    JLabel pathValueLabel = new JLabel("");

    public MySqlSettingsPanel(BackupSource backupSet)
    {
        super(backupSet);

        mainPanel.setBorder(BorderFactory.createCompoundBorder(mysqlBorder,
            BorderFactory.createEmptyBorder(0,5,5,5)));
        mainPanel.setLayout(new BorderLayout(5, 5));
        // Row n of the label grid lines up with row n of the value grid.
        labelPanel.setLayout(new GridLayout(0,1,0,2));
        fieldPanel.setLayout(new GridLayout(0,1,0,2));
        userLabel.setText(UIRes.OBM_UI_RES.format("P_COLON", UIRes.OBM_UI_RES.getString("TITLE_MYSQL_USER")));
        passwordLabel.setText(UIRes.OBM_UI_RES.format("P_COLON", UIRes.OBM_UI_RES.getString("TITLE_MYSQL_PWD")));
        hostLabel.setText(UIRes.OBM_UI_RES.format("P_COLON", UIRes.OBM_UI_RES.getString("TITLE_MYSQL_HOST")));
        portLabel.setText(UIRes.OBM_UI_RES.format("P_COLON", UIRes.OBM_UI_RES.getString("TITLE_MYSQL_PORT")));
        pathLabel.setText(UIRes.OBM_UI_RES.format("P_COLON", UIRes.OBM_UI_RES.getString("TITLE_MYSQL_PATH_MYSQLDUMP")));
        labelPanel.add(userLabel);
        labelPanel.add(passwordLabel);
        labelPanel.add(hostLabel);
        labelPanel.add(portLabel);
        labelPanel.add(pathLabel);
        fieldPanel.add(userValueLabel);
        fieldPanel.add(passwordValueLabel);
        fieldPanel.add(hostValueLabel);
        fieldPanel.add(portValueLabel);
        fieldPanel.add(pathValueLabel);
        mainPanel.add(labelPanel, BorderLayout.WEST);
        mainPanel.add(fieldPanel, BorderLayout.CENTER);

        // The MySQL section goes in the south of the base panel's centerPanel, as for SQL Server.
        centerPanel.add("South", mainPanel);
        ComponentStyler.register(this);
        mysqlBorder.setTitleFont(Fonts.TITLE);

        updateFields();
    }

    /**
     * Refreshes the labels from the backup set, which keeps the user in the remote path, the
     * password in the host name, the host in the server name, the port in the instance name and
     * the mysqldump directory in the user name.
     */
    protected final void updateFields()
    {
        if (backupSet == null)
        {
            return;
        }

        userValueLabel.setText(backupSet.getRemotePath());
        passwordValueLabel.setText("".equals(backupSet.getHostName()) ? "" : "******");
        hostValueLabel.setText(backupSet.getServerName());
        portValueLabel.setText(backupSet.getInstanceName());
        pathValueLabel.setText(backupSet.getUserName());
    }

    protected void refresh()
    {
        super.refresh();
        updateFields();
    }
}
