/*
 * File tree for macOS-style browsing. Four toggle buttons, Computer, Home, Favorites and
 * Applications, sit above the inherited tree's scroll pane, and the selected button picks which
 * root the tree shows. rebuildView reads the selected button's action command and builds that root
 * with createRoot. It then installs a new model and renderer and nests the scroll pane under the
 * toolbar inside viewPanel; reload just repeats this. The buttons share one ButtonGroup with
 * Computer selected at the start. showFolder swaps only the tree model, leaving rootNode and the
 * renderer as they were.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.DefaultTreeModel;

public class MacFolderBrowser extends FileSystemTree
{
	protected JPanel toolbarPanel = null;
	protected CenterPanel viewPanel = null;
	protected JToggleButton computerButton = null;
	protected JToggleButton homeButton = null;
	protected JToggleButton favoritesButton = null;
	protected JToggleButton applicationsButton = null;
	
	protected static final String computerLabel = UIRes.OBM_UI_RES.getMessage("MAC_COMPUTER");
	protected static final String homeLabel = UIRes.OBM_UI_RES.getMessage("MAC_HOME");
	protected static final String favoritesLabel = UIRes.OBM_UI_RES.getMessage("MAC_FAVORITES");
	protected static final String applicationsLabel = UIRes.OBM_UI_RES.getMessage("MAC_APPLICATIONS");
	
	protected BackupFileNode rootNode = null;
	protected ButtonGroup buttonGroup = null;
	protected JFileChooser fileChooser = null;
	
	protected static final Icon macHdIcon = new ImageIcon(TreeSelectionPanel.class.getResource("/image/mac_MacintoshHD.gif"));
	protected static final Icon computerIcon = new ImageIcon(TreeSelectionPanel.class.getResource("/image/mac_Computer.gif"));
	protected static final Icon homeIcon = new ImageIcon(TreeSelectionPanel.class.getResource("/image/mac_Home.gif"));
	protected static final Icon macFavoritesIcon = new ImageIcon(TreeSelectionPanel.class.getResource("/image/mac_Favorites.gif"));
	protected static final Icon applicationsIcon = new ImageIcon(TreeSelectionPanel.class.getResource("/image/mac_Applications.gif"));
	
	protected static final Icon computerItemIcon = new DisabledIcon(computerIcon);
	protected static final Icon homeItemIcon = new DisabledIcon(homeIcon);
	protected static final Icon favoritesItemIcon = new DisabledIcon(macFavoritesIcon);
	protected static final Icon applicationsItemIcon = new DisabledIcon(applicationsIcon);
	


	public MacFolderBrowser(BackupSource source)
	{
		super(source);
		
		// The scroll pane is taken off this panel so that rebuildView can place it inside
		// viewPanel below the toolbar.
		remove(((TreeSelectionPanel) this).scrollPane);
		
		computerButton = new JToggleButton(computerLabel, computerIcon, true);
		homeButton = new JToggleButton(homeLabel, homeIcon, false);
		favoritesButton = new JToggleButton(favoritesLabel, macFavoritesIcon, false);
		applicationsButton = new JToggleButton(applicationsLabel, applicationsIcon, false);
		// The Computer button gets no action command, so its model reports null and createRoot
		// falls through to the whole-computer view.
		homeButton.setActionCommand("Home");
		favoritesButton.setActionCommand("Favorites");
		applicationsButton.setActionCommand("Applications");
		
		computerButton.setBorder(new EmptyBorder(0, 0, 0, 0));
		homeButton.setBorder(new EmptyBorder(0, 0, 0, 0));
		favoritesButton.setBorder(new EmptyBorder(0, 0, 0, 0));
		applicationsButton.setBorder(new EmptyBorder(0, 0, 0, 0));
		
		// Button clicks are handled through mouse listeners, not action listeners.
		computerButton.addMouseListener(new ComputerIconMouseListener(this));
		homeButton.addMouseListener(new HomeIconListener(this));
		favoritesButton.addMouseListener(new FavoritesButtonListener(this));
		applicationsButton.addMouseListener(new ApplicationsIconListener(this));
		
		buttonGroup = new ButtonGroup();
		buttonGroup.add(computerButton);
		buttonGroup.add(homeButton);
		buttonGroup.add(favoritesButton);
		buttonGroup.add(applicationsButton);
		
		toolbarPanel = new JPanel(new FlowLayout());
		
		viewPanel = new CenterPanel();
		
		toolbarPanel.add(computerButton);
		toolbarPanel.add(homeButton);
		toolbarPanel.add(favoritesButton);
		toolbarPanel.add(applicationsButton);
		
		// The file chooser here only supplies system icons and display names for the network and
		// volume nodes.
		fileChooser = new JFileChooser();
		
		rebuildView();
	}



	public final void selectFastRoots() {}


	public final void showFolder(String path)
	{
		FileTreeNode root = createRoot(path);
		tree.setModel(new DefaultTreeModel(root));
	}
	
	
	protected final void refreshTree() {}
	
	        
	public final void reload()
	{
		rebuildView();
	}
	
	
	protected final void rebuildView()
	{
		// A command of Home, Favorites or Applications gives that folder, and anything else gives
		// the computer view.
		rootNode = createRoot(buttonGroup.getSelection().getActionCommand());
		
		tree.setModel(new DefaultTreeModel(rootNode));
		tree.setCellRenderer(new FileTreeCellRenderer(this));
		
		((TreeSelectionPanel) this).scrollPane.getViewport().removeAll();
		((TreeSelectionPanel) this).scrollPane.getViewport().add(tree);
		
		// Clearing viewPanel before refilling it means repeated reloads keep one toolbar and one
		// scroll pane. The viewport was emptied the same way before the tree went back in.
		viewPanel.removeAll();
		viewPanel.add(BorderLayout.NORTH, toolbarPanel);
		viewPanel.add(BorderLayout.CENTER, ((TreeSelectionPanel) this).scrollPane);
		
		// viewPanel is the same object on every call, so adding it again to the centre only
		// repositions it.
		add(BorderLayout.CENTER, viewPanel);
	}
	
	
	protected final FileTreeNode createRoot(String rootName)
	{
		FileTreeNode root = null;
		
		// The three named roots list their children right away with reloadChildren.
		if ("Home".equals(rootName))
		{
			String home = System.getProperty("user.home");
			File file = new File(home);

			root = new FileTreeNode(this, file, TreeSelectionPanel.closedFolderIcon, "Home", true);

			root.reloadChildren();
		}
		else if ("Favorites".equals(rootName))
		{
			String home = System.getProperty("user.home");

			// A separator is added only when it is missing, so a home of /Users/a becomes
			// /Users/a/Library/Favorites.
			if (!home.endsWith(File.separator))
			{
				home = home + File.separator;
			}
			
			home = home + "Library" + File.separator + "Favorites";

			File file = new File(home);

			root = new FileTreeNode(this, file, TreeSelectionPanel.closedFolderIcon, "Favorites", true);

			root.reloadChildren();
		}
		else if ("Applications".equals(rootName))
		{
			String applications = File.separator + "Applications";
			
			File file = new File(applications);

			root = new FileTreeNode(this, file, TreeSelectionPanel.closedFolderIcon, "Applications", true);

			root.reloadChildren();
		}
		else
		{
			// The computer view uses a root with no file. It holds a Macintosh HD node for the
			// filesystem root, the Network folder and each entry under Volumes.
			root = new FileTreeNode(this);

			File macHd = new File(File.separator);

			FileTreeNode2 macHdNode = new FileTreeNode(this, macHd, macHdIcon, "Macintosh HD", true);

			// These nodes get addLoadingChild instead of reloadChildren, unlike the three named
			// roots.
			macHdNode.addLoadingChild();

			root.add(macHdNode);
			
			File network = new File(File.separator + "Network");
			
			FileTreeNode2 networkNode = new FileTreeNode(this, network, fileChooser.getIcon(network), fileChooser.getName(network), true);
			
			networkNode.addLoadingChild();

			root.add(networkNode);

			File volumesDir = new File(File.separator + "Volumes");

			if ((volumesDir != null) && volumesDir.isDirectory())
			{
				File[] volumes = volumesDir.listFiles();

				for (int i = 0; i < volumes.length; i++)
				{
					File volume = volumes[i];

					try
					{
						// Hidden entries are skipped, and so is any entry whose canonical path is
						// the filesystem root, since that root already appears as Macintosh HD. If
						// the check throws, the volume is kept.
						if (volume.isHidden() || File.separator.equals(volume.getCanonicalPath()))
						{
							continue;
						}
					}
					catch (Exception e) {}

					FileTreeNode2 volumeNode = new FileTreeNode(this, volume, fileChooser.getIcon(volume), fileChooser.getName(volume), true);

					volumeNode.addLoadingChild();

					root.add(volumeNode);
				}
			}
		}
		
		return root;
	}

}
