package unnamed;

import com.ixdaria.afc.microsoft.MSExchangeBackupEvent;
import com.ixdaria.afc.microsoft.MSExchangeBackupManager;
import com.ixdaria.obm.ui.UIRes;

import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class ExchangeBackupTree extends FileSystemTree
{
   protected MSExchangeBackupEvent event;
   protected MSExchangeBackupManager backupManager;
   protected static String selectedName = "";
   protected static final Icon serversIcon = new ImageIcon(ExchangeBackupTree.class
         .getResource("/image/node_ex_svrs.gif"));
   protected static final Icon serverIcon = new ImageIcon(ExchangeBackupTree.class
         .getResource("/image/node_ex_svr.gif"));
   protected static final Icon storageGroupIcon = new ImageIcon(ExchangeBackupTree.class
         .getResource("/image/node_ex_sg.gif"));
   protected static final Icon mailboxIcon = new ImageIcon(ExchangeBackupTree.class
         .getResource("/image/node_ex_mbs.gif"));
   protected static final Icon publicFolderIcon = new ImageIcon(ExchangeBackupTree.class
         .getResource("/image/node_ex_pfs.gif"));
   protected static final Icon epaIcon = new ImageIcon(ExchangeBackupTree.class
         .getResource("/image/node_ex_epa.gif"));
   protected static final Icon databaseIcon = new ImageIcon(ExchangeBackupTree.class
         .getResource("/image/node_ex_db.gif"));



   public ExchangeBackupTree(BackupSource backupSet)
   {
      super(backupSet);
      event = null;
      backupManager = null;
      event = new MSExchangeBackupEvent();
      try
      {
         backupManager = MSExchangeBackupManager.getInstance(event);
      }
      catch (Exception e)
      {
      }
      rebuildTree();
   }



   protected final void toggleNode(TreeNode selectedNode)
   {
      if (selectedNode == null)
      {
         return;
      }
      if ((selectedNode instanceof ExchangeNode) && "SYSTATE".equals(((ExchangeNode) selectedNode).getStatus()))
      {
         ((TreeSelectionPanel) this).model.setCompressed(!((TreeSelectionPanel) this).model.isCompressed());
         refreshNode(selectedNode);
      }
      else
      {
         super.toggleNode(selectedNode);
      }
   }



   public final void reload()
   {
      super.reload();
      rebuildTree();
   }



   public final void selectFastRoots()
   {
   }



   protected final void rebuildTree()
   {
      if (myComputerNode == null)
      {
         return;
      }
      FileTreeNode2 rootFileNode = (FileTreeNode2) myComputerNode.getParent();
      if (rootFileNode == null)
      {
         return;
      }
      rootFileNode.removeAllChildren();
      myComputerNode.removeAllChildren();
      File systemStateFile = new File(UIRes.OBM_UI_RES.getString("V_SYSTATE"));
      FileTreeNode2 systemStateNode = new ExchangeNode(this, systemStateFile, FileSystemTree.nodeExpandedIcon,
            systemStateFile.getName(), false, true, false);
      systemStateNode.setStatus("SYSTATE");
      myComputerNode.add(systemStateNode);
      rootFileNode.add(myComputerNode);
      ((DefaultTreeModel) tree.getModel()).reload(rootFileNode);
      if (backupManager != null)
      {
         if (rootFileNode == null)
         {
            return;
         }
         ExchangeNode exchangeNode = new ExchangeNode(this, new File("Microsoft Exchange Server"), serversIcon,
               "Microsoft Exchange Server", true, false, false);
         exchangeNode.reloadChildren();
         rootFileNode.add(exchangeNode);
         ((DefaultTreeModel) tree.getModel()).reload(rootFileNode);
         tree.expandPath(new TreePath(exchangeNode.getPath()));
      }
      tree.expandPath(new TreePath(myComputerNode.getPath()));
   }
}
