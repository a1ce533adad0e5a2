/*
 * Shows an Oracle backup set's host, port and SID in a bottom section of the inherited SQL server
 * panel, which replaces the inherited north panel. Values come from the backup set, are filled at
 * construction and are reloaded on each refresh.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

public class OracleServerPanel extends SqlServerPanel {
	JPanel bottomPanel = new JPanel ();
	JPanel leftPanel = new JPanel ();
	JLabel hostLabel = new JLabel ();
	JLabel portLabel = new JLabel ();
	JLabel sidLabel = new JLabel ();
	JPanel centerPanel = new JPanel ();
	JLabel hostValue = new JLabel ();
	JLabel portValue = new JLabel ();
	JLabel sidValue = new JLabel ();

	/**
	 * Constructs a server information panel for Oracle.
	 * @param target_ backup set whose settings are shown
	 */
	public OracleServerPanel (final BackupSource target_) {
		super (target_);
		// Gaps are 2 pixels horizontally and 5 vertically between the separator, the caption
		// column and the value column.
		this.bottomPanel.setLayout (new BorderLayout (2, 5));
		// The server row is removed; host, port and SID are shown in the bottom panel instead.
		this.mainPanel.remove (this.northPanel);
		this.mainPanel.add ("South", this.bottomPanel);
		this.bottomPanel.add ("North", new JSeparator ());
		// A single column with any number of rows, so captions and values line up row by row in
		// the order they are added.
		this.leftPanel.setLayout (new GridLayout (0, 1, 0, 2));
		this.bottomPanel.add ("West", this.leftPanel);
		this.leftPanel.add (this.hostLabel);
		this.leftPanel.add (this.portLabel);
		this.leftPanel.add (this.sidLabel);
		this.centerPanel.setLayout (new GridLayout (0, 1, 0, 2));
		this.bottomPanel.add ("Center", this.centerPanel);
		this.centerPanel.add (this.hostValue);
		this.centerPanel.add (this.portValue);
		this.centerPanel.add (this.sidValue);
		this.hostLabel.setFont (Fonts.DEFAULT_FONT);
		this.portLabel.setFont (Fonts.DEFAULT_FONT);
		this.sidLabel.setFont (Fonts.DEFAULT_FONT);
		this.hostValue.setFont (Fonts.DEFAULT_FONT);
		this.portValue.setFont (Fonts.DEFAULT_FONT);
		this.sidValue.setFont (Fonts.DEFAULT_FONT);
		// Each caption is a localized name passed through the P_COLON resource message.
		this.hostLabel.setText (UIRes.OBM_UI_RES.getMessage (
			"P_COLON", UIRes.OBM_UI_RES.getMessage ("T_Host")));
		this.portLabel.setText (UIRes.OBM_UI_RES.getMessage (
			"P_COLON", UIRes.OBM_UI_RES.getMessage ("T_Port")));
		this.sidLabel.setText (UIRes.OBM_UI_RES.getMessage (
			"P_COLON", UIRes.OBM_UI_RES.getMessage ("T_SID")));
		this.sqlBorder.setTitle ("Oracle Database Server");
		// Values are filled at once so the panel shows data before any refresh.
		updateValues ();
	}

	protected final void updateValues () {
		// With no backup set, the value labels keep their current text, which is empty at
		// construction.
		if (this.backupSet == null) return;
		this.hostValue.setText (this.backupSet.getServerName ());
		this.portValue.setText (this.backupSet.getInstanceName ());
		this.sidValue.setText (this.backupSet.getDatabaseName ());
	}

	protected final void refresh () {
		// The superclass refresh runs first, then the Oracle values are reloaded.
		super.refresh ();
		updateValues ();
	}
}
