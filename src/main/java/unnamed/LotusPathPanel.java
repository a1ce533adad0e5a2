/*
 * Shows a tree of Lotus Domino or Lotus Notes data for a backup source, with a row beneath it for
 * choosing a notes.ini file path. The constructor lays out the checkbox, read-only path field and
 * change button, registers their listeners, fills the path from the model's user name and then
 * builds the tree. loadTree picks the Lotus manager from the model's backup type and roots the
 * tree at one node for the manager's transaction log base directory; reload repeats that after the
 * base reload. browseForPath uses one file chooser shared by all instances and stores the chosen
 * path in both the model and the field through setPath.
 */
package unnamed;

import com.ixdaria.afc.lotus.LotusBackupManager;
import com.ixdaria.obm.ui.UIRes;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Panel for selecting Lotus Notes or Domino backup source locations. Provides a file chooser and
 * tree view for configuring what Lotus data to back up.
 */

public class LotusPathPanel extends FileSystemTree {

	/**
	 * Set by loadTree from the backup type; stays null when the type is neither Lotus Domino nor
	 * Lotus Notes.
	 */
	protected LotusBackupManager backupManager = null;

	protected String dataType = "";

	protected String templateName = "";

	/**
	 * Shared by every instance of the panel; createFileChooser builds it on first use and returns
	 * the same object afterwards.
	 */
	protected static JFileChooser fileChooser = null;

	// UI components
	JPanel panel = new JPanel();
	JCheckBox notesIniCheck = new JCheckBox();
	JTextField pathField = new JTextField();
	JButton changeButton = new JButton();
	protected static final Icon dominoIcon =
			new ImageIcon(LotusPathPanel.class.getResource("/image/Lotus-Domino.gif"));

	protected static final Icon notesIcon =
			new ImageIcon(LotusPathPanel.class.getResource("/image/Lotus-Notes.gif"));

	protected static final Icon boxIcon = FileTypeIcons.getIconForFileName("f.box");

	protected static final Icon nsfIcon = FileTypeIcons.getIconForFileName("f.nsf");

	protected static final Icon ntfIcon = FileTypeIcons.getIconForFileName("f.ntf");

	public LotusPathPanel(BackupSource model) {
		super(model);
		GridBagLayout layout = new GridBagLayout();
		panel.setLayout(layout);
		add("South", panel);
		GridBagConstraints constraints = new GridBagConstraints();
		// The components stretch to the cell width.
		constraints.fill = GridBagConstraints.HORIZONTAL;
		notesIniCheck.setSelected(false);
		notesIniCheck.setText("notes.ini");
		constraints.gridx = 0;
		constraints.gridy = 0;
		layout.setConstraints(notesIniCheck, constraints);
		panel.add(notesIniCheck);
		pathField.setEditable(false);
		constraints.gridx = 1;
		constraints.weightx = 1.0D;
		layout.setConstraints(pathField, constraints);
		panel.add(pathField);
		constraints.gridx = 2;
		constraints.insets = new Insets(0, 5, 0, 0);
		constraints.weightx = 0.0D;
		layout.setConstraints(changeButton, constraints);
		panel.add(changeButton);
		ComponentStyler.register(panel);
		changeButton.setText(UIRes.OBM_UI_RES.getMessage("B_CHANGE"));
		// Listeners are added before initPathFromSettings, so selecting the checkbox there already
		// fires an item event to PathItemListener.
		addPathListeners();
		initPathFromSettings();
		loadTree();
	}

	protected final void addPathListeners() {
		notesIniCheck.addItemListener(new PathItemListener(this));
		changeButton.addActionListener(new ActionForwarder(this));
	}

	protected final void initPathFromSettings() {
		// The field and button start disabled; a non-empty user name in the model is shown as the
		// path and ticks the checkbox, while null or empty leaves both untouched.
		setFieldsEnabled(false);
		String path = model.getUserName();
		if (path != null && !("").equals(path)) {
			pathField.setText(path);
			notesIniCheck.setSelected(true);
		}
	}

	protected final boolean browseForPath() {
		JFileChooser chooser = prepareFileChooser(changeButton.getText(), pathField.getText());
		// Any result other than APPROVE_OPTION counts as cancel and leaves the path unchanged.
		if (chooser.showDialog(getTopLevelAncestor(), UIRes.OBM_UI_RES.getMessage("B_OK")) != JFileChooser.APPROVE_OPTION) {
			return false;
		} else {
			try {
				// getCanonicalPath can throw; the message is then shown in an error dialog, false
				// is returned and the model keeps its old path.
				setPath(chooser.getSelectedFile().getCanonicalPath());
				return true;
			} catch (Exception e) {
				BackupSetController.showErrorDialog(getTopLevelAncestor(), e.getMessage());
				return false;
			}
		}
	}

	protected static final JFileChooser createFileChooser() {
		if (fileChooser != null) {
			return fileChooser;
		} else {
			fileChooser = new ExistingFileChooser();
			// Removing every built-in filter, accept-all included, leaves NotesIniFileFilter as
			// the only choice.
			FileFilter[] choosableFileFilters = fileChooser.getChoosableFileFilters();
			for (int i = 0; i < choosableFileFilters.length; i++) {
				fileChooser.removeChoosableFileFilter(choosableFileFilters[i]);
			}
			fileChooser.setFileFilter(new NotesIniFileFilter());
			// A file must be picked, not a directory.
			fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			ComponentStyler.register(fileChooser);
			return fileChooser;
		}
	}

	protected static final JFileChooser prepareFileChooser(String title, String dir) {
		// Only the shared static field is used; the title and start directory are reset on each
		// call because the same chooser serves every panel.
		createFileChooser();
		fileChooser.setCurrentDirectory(new File(dir));
		fileChooser.setDialogTitle(title);
		return fileChooser;
	}

	protected final void setFieldsEnabled(boolean state) {
		pathField.setEnabled(state);
		changeButton.setEnabled(state);
		if (state) {
			pathField.setBackground(Color.white);
			return;
		} else {
			// Disabled, the field takes the UIManager Panel.background colour; enabled, it is
			// white.
			pathField.setBackground(UIManager.getColor("Panel.background"));
			return;
		}
	}

	protected final void setPath(String path) {
		// The model is written before the field, so after a successful browse both hold the same
		// canonical path.
		model.setUserName(path);
		pathField.setText(path);
	}

	protected final BackupFileNode createRootNode() {
		return new FileTreeNode2(this);
	}

	public final void reload() {
		// The base reload runs first, then the Lotus tree is rebuilt from the model's current
		// backup type.
		super.reload();
		loadTree();
	}

	public final void selectFastRoots() {
	}

	protected final void loadTree() {
		Icon folderIcon = null;
		try {
			if ("Lotus Domino".equals(model.getBackupType())) {
				backupManager = com.ixdaria.afc.lotus.LotusBackupManager.getDominoInstance();
				dataType = "Data";
				templateName = LotusDominoBackup.DATA_DIR;
				folderIcon = dominoIcon;
			} else if ("Lotus Notes".equals(model.getBackupType())) {
				backupManager = LotusBackupManager.getNotesInstance();
				dataType = "Data";
				templateName = LotusNotesBackupSet.DATA_DIR;
				folderIcon = notesIcon;
			} else {
				// Any other backup type gets an empty panel and no tree.
				showComponent(new JPanel());
				return;
			}
		} catch (Exception e) {
			// A failure while getting the manager also shows the error to the user and skips
			// building the tree.
			showComponent(new JPanel());
			BackupSetController.showErrorDialog(getTopLevelAncestor(), e.getMessage());
			return;
		}
		BackupFileInfo rootInfo = new BackupFileInfo(model.getBackupType(), "$DIR", "", 0L, "");
		DefaultMutableTreeNode root =
				new LotusFileTreeNode(this, rootInfo, folderIcon, model.getBackupType(), true, false, false);
		// The tree's only child is the manager's transaction log base directory; reloadChildren
		// fills it before the model is set on the tree.
		BackupFileInfo info2 = new BackupFileInfo("", "$DIR", "", 0L, backupManager.getTransLogBaseDir());
		FileTreeNode2 transNode =
				new LotusFileTreeNode(this, info2, TreeSelectionPanel.closedFolderIcon, dataType, true, true, true);
		transNode.reloadChildren();
		root.add(transNode);
		tree.setModel(new DefaultTreeModel(root));
		tree.setRootVisible(true);
		validate();
	}
}
