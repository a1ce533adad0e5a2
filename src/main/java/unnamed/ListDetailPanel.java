package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.FocusEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class ListDetailPanel extends JPanel{
	protected EventBroadcaster6 broadcaster;

	protected ArrayList entries;

	BorderLayout mainLayout = new BorderLayout();

	/**
	 * Divider gets 30% of any resize; initComponents then sets its position to 200 px.
	 */
	JSplitPane splitPane = new BorderlessSplitPane(JSplitPane.HORIZONTAL_SPLIT,0.3);

	JPanel leftPanel = new JPanel();

	JPanel rightPanel = new JPanel();

	BorderLayout leftLayout = new BorderLayout();

	BorderLayout rightLayout = new BorderLayout();

	protected String filterText = "";

	protected int filterIndex = -1;

	protected String sortKey = "";

	protected int sortIndex = -1;

	public ListDetailPanel() {
		// Any error during setup is only printed, so the panel may appear partly built.
		try {
			layoutComponents();
			initComponents();
	    } catch(Exception e) {
	    	e.printStackTrace();
	    }
	}

	private final void layoutComponents() {
	    this.setLayout(mainLayout);
	    splitPane.setResizeWeight(0.3);
	    leftPanel.setLayout(leftLayout);
	    rightPanel.setLayout(rightLayout);
	    this.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
	    this.addFocusListener(new OwnerFocusAdapter(this));

	    this.add(splitPane, BorderLayout.CENTER);
	    splitPane.add(leftPanel, JSplitPane.LEFT);
	    splitPane.add(rightPanel, JSplitPane.RIGHT);
	}

	private final void initComponents() {
		broadcaster = new EventBroadcaster6();
		// The bridge listens on the same broadcaster that the restore tree publishes to, so it
		// must be added before the tree panel is created.
		broadcaster.addListener(new ObjectEventBridge(this));

		leftPanel.add(new RestoreTreePanel(broadcaster), BorderLayout.CENTER);
		rightPanel.add(new SourceTreePanel(), BorderLayout.CENTER);

		splitPane.setDividerLocation(200);

		entries = NameListUtil.listItems();

	}

	protected final RestoreTreePanel getListView() {
		// Throws ArrayIndexOutOfBoundsException if the left panel has no child; initComponents
		// always adds one, unless construction failed.
		Component c = leftPanel.getComponent(0);
		if(c != null && c instanceof RestoreTreePanel) {
			return (RestoreTreePanel)c;
		} else {
			return null;
		}
	}

	protected final SourceTreePanel getDetailView() {
		Component c = rightPanel.getComponent(0);
		if(c != null && c instanceof SourceTreePanel) {
			return (SourceTreePanel)c;
		} else {
			return null;
		}

	}

	public final void reloadList() {
		RestoreTreePanel tp = getListView();
		if(tp != null) {
			tp.selectFirstNode();
		}
	}

	public final void applyFilter(String filterText) {
		RestoreTreePanel tp = getListView();
		if(tp != null) {
			tp.selectBackupSet(filterText);
		}
	}

	public final BackupSet getSelectedRecord() {
		SourceTreePanel dp = getDetailView();
		if(dp == null) {
			return null;
		}
		RecordHolder tree = dp.getTree();
		if(tree == null) {
			return null;
		}
		// Assumes getData() is non-null once a tree exists.
		return tree.getPanel().getBackupSet();
	}

	public final void setRecord(BackupSource e) {
		SourceTreePanel dp = getDetailView();
		if(dp != null) {
			dp.setSource(e);
		}
	}

	public final  void requestListFocus(FocusEvent e) {
		JComponent c = getListView();
		if(c != null) {
			c.requestFocus();
		}
	}

}
