package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.SwingConstants;

/**
 * Specialized panel for source tree with source-specific icons and toolbar.
 * Handles different source types (Exchange, MSSQL, Lotus, etc.) with appropriate icons and refresh
 * capabilities.
 */
public class SourceTreePanel extends TitledPanel {

	/**
	 * Holds the last session id shown, so reselecting the same source does nothing.
	 */
	String lastSource = "";

	IconButton reloadButton = null;

	RecordHolder tree = null;

	static final ImageIcon reloadIcon =
			new ImageIcon(SourceTreePanel.class.getResource("/image/cmdReload.gif"));

	static final ImageIcon sourceIcon =
			new ImageIcon(SourceTreePanel.class.getResource("/image/nodeSource.gif"));

	protected static ImageIcon exchangeIcon = null;

	protected static ImageIcon mssqlIcon = null;

	protected static ImageIcon mysqlIcon = null;

	protected static ImageIcon oracleIcon = null;

	protected static ImageIcon lotusIcon = null;

	protected static ImageIcon systemStateIcon = null;

	/**
	 * Creates a new source tree panel.
	 */
	public SourceTreePanel() {
		reloadButton = new IconButton(reloadIcon);
		reloadButton.setToolTipText(UIRes.OBM_UI_RES.getMessage("C_REFRESH"));
		// The reload button calls onReload through this listener.
		reloadButton.addActionListener(new FilteredActionListener(this));
		ToolBarPanel toolBar = new ToolBarPanel(SwingConstants.HORIZONTAL);
		toolBar.add(reloadButton);
		addToolBar(toolBar);
		tree = new RecordHolder();
		add(tree);
	}

	/**
	 * Gets the record holder.
	 *
	 * @return the tree panel
	 */
	public final RecordHolder getTree() {
		return tree;
	}

	/**
	 * Sets the backup source to display in the tree.
	 *
	 * @param source the backup source to show
	 */
	public final void setSource(BackupSource source) {
		if (source == null)
			return;
		String sessionId = source.getSessionId();
		// Only a change of session id rebuilds the title and the selection, so a renamed source
		// with the same id keeps its old title.
		if (lastSource.equals(sessionId))
			return;
		lastSource = sessionId;
		setTitleIcon(getSourceIcon(source));
		// For example "<T_RESTORE_SOURCE text> (MySet)".
		setTitle(UIRes.OBM_UI_RES.getMessage("T_RESTORE_SOURCE") + " ("
				+ source.getName() + ")");
		tree.getPanel().loadBackupSets(sessionId);
	}

	/**
	 * Gets an appropriate icon for the given backup source type.
	 *
	 * @param source the backup source
	 * @return an icon appropriate for the source type
	 */
	public static final ImageIcon getSourceIcon(BackupSource source) {
		// Icons are loaded lazily on first use and then cached in static fields.
		String backupType = source.getBackupType();
		ImageIcon result = null;
		if ("Microsoft SQL Server".equals(backupType)) {
			if (mssqlIcon == null) {
				// SQL Server and MySQL use the same image file but hold separate icon instances.
				mssqlIcon = new ImageIcon(SourceTreePanel.class.getResource("/image/nodeDBSource.gif"));
			}
			result = mssqlIcon;
		} else if ("MySQL".equals(backupType)) {
			if (mysqlIcon == null) {
				mysqlIcon = new ImageIcon(SourceTreePanel.class.getResource("/image/nodeDBSource.gif"));
			}
			result = mysqlIcon;
		} else if ("Microsoft Exchange Server".equals(backupType)) {
			if (exchangeIcon == null) {
				exchangeIcon = new ImageIcon(
						SourceTreePanel.class.getResource("/image/nodeSource-MSExchange.gif"));
			}
			result = exchangeIcon;
		} else if ("Oracle Database Server".equals(backupType)) {
			if (oracleIcon == null) {
				oracleIcon = new ImageIcon(SourceTreePanel.class.getResource("/image/tablespace.gif"));
			}
			result = oracleIcon;
		} else if ("Lotus Domino".equals(backupType) || "Lotus Notes".equals(backupType)) {
			if (lotusIcon == null) {
				lotusIcon = new ImageIcon(
						SourceTreePanel.class.getResource("/image/nodeSource-Lotus.gif"));
			}
			result = lotusIcon;
		} else if ("System State".equals(backupType)) {
			if (systemStateIcon == null) {
				systemStateIcon =
						new ImageIcon(SourceTreePanel.class.getResource("/image/node_ex_ss.gif"));
			}
			result = systemStateIcon;
		} else {
			// Unknown or null types fall back to the generic source icon.
			result = sourceIcon;
		}
		return result;
	}

	/**
	 * Handles reload action by refreshing the tree.
	 *
	 * @param e the action event
	 */
	final void onReload(ActionEvent e) {
		// The event is unused; any reload action refreshes the whole tree.
		tree.getPanel().reload();
	}
}
