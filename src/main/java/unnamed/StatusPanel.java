/*
 * Swing form for MySQL connection settings: user, password, host and port fields plus a browse
 * field for the mysqldump path, inside a titled border. The no-argument constructor only builds
 * the layout. The BackupSource constructor also loads the fields from that source, and
 * applyToConfig copies the edited values back to the same source. Without a source the form stays
 * blank and applyToConfig does nothing.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class StatusPanel extends JPanel
{
    /**
     * Stays null unless the second constructor received a non-null source; applyToConfig uses it
     * as its guard.
     */
    protected BackupSource config = null;
    JPanel northPanel = new JPanel();
    JPanel userLabelsPanel = new JPanel();
    JLabel userLabel = new JLabel();
    JLabel passwordLabel = new JLabel();
    JPanel userFieldsPanel = new JPanel();
    JTextField userField = new JTextField();
    JPasswordField passwordField = new JPasswordField();
    JPanel southPanel = new JPanel();
    JPanel hostLabelsPanel = new JPanel();
    JLabel hostLabel = new JLabel();
    JLabel portLabel = new JLabel();
    JPanel hostPortPanel = new JPanel();
    JTextField hostField = new JTextField();
    JTextField portField = new JTextField();
    JPanel buttonPanel = new JPanel();
    JPanel pathPanel = new JPanel();
    BrowseDirectoryField pathField = new BrowseDirectoryField();

    public StatusPanel()
    {
        this.setLayout(new BorderLayout(0, 0));
        this.setSize(430, 270);
        northPanel.setLayout(new BorderLayout(2, 5));
        this.add("North", northPanel);
        // Zero rows lets the grid take any number of rows in one column with a 1-pixel vertical
        // gap. The label grid and the field grid each hold two equal-height cells, so each label
        // lines up with its field.
        userLabelsPanel.setLayout(new GridLayout(0, 1, 0, 1));
        northPanel.add("West", userLabelsPanel);
        userLabel.setText("User:");
        userLabelsPanel.add(userLabel);
        passwordLabel.setText("Password:");
        userLabelsPanel.add(passwordLabel);
        userFieldsPanel.setLayout(new GridLayout(0, 1, 0, 1));
        northPanel.add("Center", userFieldsPanel);
        userFieldsPanel.add(userField);
        userFieldsPanel.add(passwordField);
        // The host/port block sits in the south of the north panel, so it renders below the
        // user/password rows; the separator is added to its north edge further down.
        southPanel.setLayout(new BorderLayout(0, 2));
        northPanel.add("South", southPanel);
        hostLabelsPanel.setLayout(new GridLayout(0, 1, 0, 1));
        southPanel.add("West", hostLabelsPanel);
        hostLabel.setText("Host:");
        hostLabelsPanel.add(hostLabel);
        portLabel.setText("Port:");
        hostLabelsPanel.add(portLabel);
        hostPortPanel.setLayout(new GridLayout(0, 1, 0, 1));
        southPanel.add("Center", hostPortPanel);
        hostPortPanel.add(hostField);
        hostPortPanel.add(portField);
        buttonPanel.setLayout(new BorderLayout(0, 2));
        southPanel.add("South", buttonPanel);
        pathPanel.setLayout(new BorderLayout(0, 0));
        buttonPanel.add("Center", pathPanel);
        this.setBorder(BackupSetController
                    .createTitledBorder("MySQL"));
        northPanel.setBorder(new EmptyBorder(0, 5, 5, 5));
        southPanel.add("North", new JSeparator());
        pathPanel.setBorder(BackupSetController.createTitledBorder(UIRes.OBM_UI_RES.getString("TITLE_MYSQL_PATH_MYSQLDUMP")));
        pathField.setCurrentDirectory(UIRes.OBM_UI_RES.getString("TITLE_MYSQL_PATH_MYSQLDUMP"));
        pathField.setBorder(new EmptyBorder(0, 5, 5, 5));
        pathPanel.add("Center", pathField);
        ComponentStyler.register(this);

        // Replace the default label text with localized text
        userLabel.setText(UIRes.OBM_UI_RES.format("P_COLON", UIRes.OBM_UI_RES.getString("TITLE_MYSQL_USER")));
        passwordLabel.setText(UIRes.OBM_UI_RES.format("P_COLON", UIRes.OBM_UI_RES.getString("TITLE_MYSQL_PWD")));
        hostLabel.setText(UIRes.OBM_UI_RES.format("P_COLON", UIRes.OBM_UI_RES.getString("TITLE_MYSQL_HOST")));
        portLabel.setText(UIRes.OBM_UI_RES.format("P_COLON", UIRes.OBM_UI_RES.getString("TITLE_MYSQL_PORT")));
    }

    public StatusPanel(BackupSource config)
    {
        // Must run first so that every component exists before values are loaded into it.
        this();
        if (config == null)
        {
            return;
        }
        this.config = config;
        // Each field is read from one BackupSource property, and applyToConfig writes it back to
        // that same property, e.g. userField through getRemotePath and setRemotePath. Keep both
        // methods in step when changing a mapping.
        userField.setText(config.getRemotePath());
        passwordField.setText(config.getHostName());
        String sName = config.getServerName();
        if (sName == null || "".equals(sName))
            sName = "127.0.0.1";
        hostField.setText(sName);
        String portNumber = config.getInstanceName();
        if (portNumber == null || "".equals(portNumber))
            portNumber = "3306";
        portField.setText(portNumber);
        pathField.setPath(config.getUserName());
    }

    public final void applyToConfig()
    {
        if (config == null)
        {
            return;
        }
        config.setRemotePath(userField.getText());
        // getPassword returns a char array, which is turned into a String for the config.
        config.setHostName(new String(passwordField.getPassword()));
        config.setServerName(hostField.getText());
        // The port is saved as raw text; nothing here checks that it is numeric.
        config.setInstanceName(portField.getText());
        config.setUserName(pathField.getPath());
    }

}
