/*
 * A Swing panel with an etched, titled border that edits five text settings of a backup set: an id
 * and password pair at the top, and host, port and SID below a separator. The no-argument
 * constructor puts labels in west columns and fields in center columns. The second constructor
 * fills the fields from the set, and saveFields writes them back using the same field-to-property
 * mapping. Loading and then saving without edits therefore leaves the set unchanged.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class OracleServerPanel2
  extends JPanel
{
  protected BackupSource backupSet = null;
  /**
   * The title text comes from the resource bundle. Its font is set at the end of the constructor,
   * after the shared style pass.
   */
  protected TitledBorder titledBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), UIRes.OBM_UI_RES.getString("ORACLE_SERVER"));
  
  JPanel topPanel = new JPanel();
  JPanel bottomPanel = new JPanel();
  
  JLabel userLabel = new JLabel(UIRes.OBM_UI_RES.getString("F_LID"));
  JLabel passwordLabel = new JLabel(UIRes.OBM_UI_RES.getString("F_PASSWORD"));
  JPanel fieldPanel = new JPanel();
  JTextField userField = new JTextField();
  JPasswordField passwordField = new JPasswordField();
  
  JPanel westPanel = new JPanel();
  JPanel labelPanel = new JPanel();
  /**
   * Each label is the P_COLON pattern formatted around its term key.
   */
  JLabel hostLabel = new JLabel(UIRes.OBM_UI_RES.format("P_COLON", UIRes.OBM_UI_RES.getString("T_Host")));
  JLabel portLabel = new JLabel(UIRes.OBM_UI_RES.format("P_COLON", UIRes.OBM_UI_RES.getString("T_Port")));
  JLabel sidLabel = new JLabel(UIRes.OBM_UI_RES.format("P_COLON", UIRes.OBM_UI_RES.getString("T_SID")));
  
  JPanel valuePanel = new JPanel();
  JTextField hostField = new JTextField();
  JTextField portField = new JTextField();
  JTextField sidField = new JTextField();
  
  public OracleServerPanel2()
  {
    setLayout(new BorderLayout(0, 0));
    setSize(430, 270);
    
    this.topPanel.setLayout(new BorderLayout(2, 5));
    add("North", this.topPanel);
    
    // GridLayout(0, 1, 0, 1) is a single column with any number of rows and a 1-pixel vertical
    // gap. Labels line up with fields only while both columns get the same number of components in
    // the same order.
    this.westPanel.setLayout(new GridLayout(0, 1, 0, 1));
    this.topPanel.add("West", this.westPanel);
    this.westPanel.add(this.userLabel);
    this.westPanel.add(this.passwordLabel);
    
    this.fieldPanel.setLayout(new GridLayout(0, 1, 0, 1));
    this.topPanel.add("Center", this.fieldPanel);
    this.fieldPanel.add(this.userField);
    this.fieldPanel.add(this.passwordField);
    
    this.bottomPanel.setLayout(new BorderLayout(2, 5));
    this.topPanel.add("South", this.bottomPanel);
    
    this.labelPanel.setLayout(new GridLayout(0, 1, 0, 1));
    this.bottomPanel.add("West", this.labelPanel);
    this.labelPanel.add(this.hostLabel);
    this.labelPanel.add(this.portLabel);
    this.labelPanel.add(this.sidLabel);
    
    this.valuePanel.setLayout(new GridLayout(0, 1, 0, 1));
    this.bottomPanel.add("Center", this.valuePanel);
    this.valuePanel.add(this.hostField);
    this.valuePanel.add(this.portField);
    this.valuePanel.add(this.sidField);
    
    // The title border is outside, and inside it is 5 pixels of empty padding on the left, bottom
    // and right, with none on top.
    this.topPanel.setBorder(BorderFactory.createCompoundBorder(this.titledBorder, BorderFactory.createEmptyBorder(0, 5, 5, 5)));
    
    // The separator occupies the north slot of the lower half, above the host, port and SID rows.
    this.bottomPanel.add("North", new JSeparator());
    
    ComponentStyler.applyStyle(this);
    
    this.titledBorder.setTitleFont(Fonts.titleFont);
  }
  
  public OracleServerPanel2(BackupSource backupSet)
  {
    this();
    // With a null set the fields stay empty and backupSet stays null, so saveFields later does
    // nothing.
    if (backupSet == null) {
      return;
    }
    this.backupSet = backupSet;
    
    // The mapping is userField to remotePath, passwordField to hostName, hostField to serverName,
    // portField to instanceName and sidField to databaseName.
    this.userField.setText(backupSet.getRemotePath());
    this.passwordField.setText(backupSet.getHostName());
    this.hostField.setText(backupSet.getServerName());
    this.portField.setText(backupSet.getInstanceName());
    this.sidField.setText(backupSet.getDatabaseName());
  }
  
  public final void saveFields()
  {
    if (this.backupSet == null) {
      return;
    }
    this.backupSet.setRemotePath(this.userField.getText());
    // getPassword returns a char array, which is turned into a String before it is stored. The
    // port text is stored as entered.
    this.backupSet.setHostName(new String(this.passwordField.getPassword()));
    this.backupSet.setServerName(this.hostField.getText());
    this.backupSet.setInstanceName(this.portField.getText());
    this.backupSet.setDatabaseName(this.sidField.getText());
  }
}
