/*
 * Shows the backup sets from NameListUtil.listItems as top-level rows of a JTree inside a titled,
 * scrollable panel with a reload button in its toolbar. The constructor builds the tree and
 * toolbar, attaches the selection, key, button and focus listeners, then fills the tree. The
 * tree's root node is also its model root and is hidden. The needsSelection flag makes the first
 * row get selected automatically once per fill.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.Font;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 *  Panel that displays the restore tree.
 */
public class RestoreTreePanel extends TitledPanel
{
    protected ArrayList backupSets;
    protected EventBroadcaster6 handler;
    protected JTree tree;
    protected BrowserTreeNode treeModel;
    protected IconButton reloadButton;
    /**
     * True until selectFirstNode has selected a row; refresh sets it back so the next fill gets a
     * fresh first-row selection.
     */
    protected boolean needsSelection = true;

    /**
     * Creates the panel listing the backup sets.
     */
    public RestoreTreePanel( EventBroadcaster6 handler )
    {
        super( Branding.restoreIcon, UIRes.OBM_UI_RES.getString("T_CTRL_RESTORE") );
        // Read once here; refresh later rebuilds from this same list and does not call listItems
        // again.
        this.backupSets = NameListUtil.listItems();
        this.handler = handler;
        // Order matters: initTree creates tree and reloadButton, and addListeners then attaches to
        // them, so swapping these calls would reach null fields.
        initTree();
        addListeners();
        loadTree();
        JComponent contentPanel = new JScrollPane( tree );
        contentPanel.setBorder( new ThemedFieldBorder() );
        add( contentPanel );
    }
    
    /**
     * Builds and adds the customized tree component.
     */
    public final void initTree()
    {
        ToolBarPanel toolbar = new ToolBarPanel( SwingConstants.HORIZONTAL );
        reloadButton = new IconButton( new ImageIcon( RestoreTreePanel.class.getResource( "/image/cmdReload.gif" ) ) );
        reloadButton.setToolTipText( UIRes.OBM_UI_RES.getString("C_REFRESH") );
        toolbar.add( reloadButton );
        addToolBar( toolbar );

        // Initialize the tree
        treeModel = new BrowserTreeNode( this );
        // JTree wraps the root node in a DefaultTreeModel, which is why refresh can cast getModel
        // to that type.
        tree = new JTree( treeModel );
        tree.setCellRenderer( new TreeNodeRenderer2( this ) );
        tree.setEditable( false );
        // With the root hidden and root handles shown, each backup set node appears as a top-level
        // expandable row.
        tree.setRootVisible( false );
        tree.setShowsRootHandles( true );
        tree.setRowHeight( 17 );
        Font font = tree.getFont();
        // Keeps the tree's font family and style and only forces the size to 12 points.
        font = new Font( font.getName(), font.getStyle(), 12 );
        tree.setFont( font );
    }
    
    /**
     * Adds listeners to the tree and tree components.
     */
    public final void addListeners()
    {
        tree.addTreeSelectionListener( new RestoreSelectionListener( this ) );
        tree.addKeyListener( new RefreshKeyListener( this ) );
        reloadButton.addActionListener( new ActionDelegate( this ) );
        addFocusListener( new RestoreFocusListener( this ) );
    }
    
    /**
     * Loads the tree with the backup sets.
     */
    public final void loadTree()
    {
        addBackupSetNodes();
    }
    
    /**
     * Adds a backup set node to the tree.
     */
    final private void addBackupSetNode( BackupSource backupSet )
    {
        // Backup set nodes get 1 as the third argument, unlike the 0 given to the empty-list
        // placeholder.
        BrowserTreeNode node = new BrowserTreeNode( this, backupSet, 1 );
        treeModel.add( node );
    }

    protected final void addBackupSetNodes()
    {
        int count = backupSets.size();
        // An empty list yields one placeholder node holding a plain string, so the tree is never
        // empty; selectBackupSet skips it because it is not a BackupSource.
        if (count == 0)
        {
          treeModel.add(new BrowserTreeNode(this, "No Existing Backup Set", 0));
          return;
        }

        Object[] sets = backupSets.toArray();
        for( int i = 0; i < count; i++ )
        {
            addBackupSetNode( (BackupSource)sets[i] );
        }
    }
    
    /**
     * Refresh the tree.
     */
    public final void refresh()
    {
        // Children are changed directly on the root node, so the reload below is needed for the
        // JTree to show the new rows; needsSelection is then reset so selectFirstNode actually
        // runs.
        treeModel.removeAllChildren();
        addBackupSetNodes();
        ( ( DefaultTreeModel )tree.getModel() ).reload();
        needsSelection = true;
        selectFirstNode();
    }
    
    /**
     * Selects the first node in the tree on the fly.
     */
    public final void selectFirstNode()
    {
        if( !needsSelection )
        {
            return;
        }
        int count = treeModel.getChildCount();
        if( count == 0 )
        {
            return;
        }
        // The path root then first child selects the first visible row, which is the placeholder
        // when there are no backup sets.
        BrowserTreeNode node = ( BrowserTreeNode ) treeModel.getFirstChild();
        ArrayList parentArray = new ArrayList( 2 );
        parentArray.add( treeModel );
        parentArray.add( node );
        tree.setSelectionPath( new TreePath( parentArray.toArray() ) );
        needsSelection = false;
    }
    
    /**
     * Selects the backup set node in the tree on the fly.
     */
    public final void selectBackupSet( String sessionId )
    {
        if( sessionId == null )
        {
            return;
        }
        int count = treeModel.getChildCount();
        if( count == 0 )
        {
            return;
        }
        BrowserTreeNode node;
        for( int i = 0; i < count; i++ )
        {
            node = ( BrowserTreeNode ) treeModel.getChildAt( i );
            Object userData = node.getUserObject();
            // Only BackupSource nodes are compared; the first whose session id equals sessionId is
            // selected and focused and the loop stops there, while no match leaves the selection
            // unchanged.
            if( userData instanceof BackupSource )
            {
            	if( sessionId.equals( ( ( BackupSource )userData ).getSessionId() ) )
                {
                    ArrayList parentArray = new ArrayList( 2 );
                    parentArray.add( treeModel );
                    parentArray.add( node );
                    tree.setSelectionPath( new TreePath( parentArray.toArray() ) );
                    tree.requestFocus();
                    break;
                }
            }
        }
    }

}
