/*
 * Tree panel for choosing databases to back up. It works out the server and instances from the
 * set's server alias, lists the databases of each instance through a Checker, and builds server,
 * instance and database nodes. A popup submenu of three radio items changes a database's recovery
 * model. mssqlModel is created in refreshTree, and addInstanceNodes and changeRecoveryMode rely on
 * it, which is why the constructor refreshes last.
 */
package unnamed;

import com.ixdaria.afc.microsoft.SQLServerMgr;
import com.ixdaria.obm.ui.UIRes;

import java.io.File;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.tree.DefaultMutableTreeNode;

public class MsSqlDatabaseTree extends TreeSelectionPanel {
   /**
    * Created anew on each refreshTree.
    */
   Checker mssqlModel = null;
   /**
    * Instances shown under the root. For the local host, only instances reporting isLocal are
    * kept.
    */
   ArrayList instances = null;
   /**
    * Host part of the server name, used in the root label and to shorten instance names.
    */
   String instanceName = "";
   JMenu recoveryMenu;
   JRadioButtonMenuItem fullRecoveryItem;
   JRadioButtonMenuItem bulkLoggedItem;
   JRadioButtonMenuItem simpleItem;
   /**
    * The three icons are loaded once in the static block from classpath images.
    */
   protected static final Icon serverIcon;
   protected static final Icon nodeIcon;
   protected static final Icon databaseIcon;

   /**
    * The menu items must exist before createRecoveryMenu adds them. The tree is built last, after
    * the menu and mouse handler are in place.
    */
   public MsSqlDatabaseTree(BackupSource backupSet) {
      super(backupSet);
      this.recoveryMenu = new JMenu(UIRes.OBM_UI_RES.getMessage("MSSQL_RM"));
      this.fullRecoveryItem = new JRadioButtonMenuItem(UIRes.OBM_UI_RES.getMessage("MSSQL_RM_FULL"));
      this.bulkLoggedItem = new JRadioButtonMenuItem(UIRes.OBM_UI_RES.getMessage("MSSQL_RM_BL"));
      this.simpleItem = new JRadioButtonMenuItem(UIRes.OBM_UI_RES.getMessage("MSSQL_RM_SIMPLE"));
      this.createRecoveryMenu();
      this.addMouseHandler();
      this.refreshTree();
   }

   protected final void refreshTree() {
      try {
         this.mssqlModel = new Checker();
         String localHost = this.mssqlModel.getLocalHostName();
         String serverName = this.model.getServerNameAlias();
         // Forward slashes become backslashes, then leading and trailing backslashes are stripped.
         // For example, "//HOST/INST/" becomes "\\HOST\INST\" and then "HOST\INST".
         serverName = StringUtil.replaceAll(serverName, "/", "\\");

         while(serverName.startsWith("\\")) {
            serverName = serverName.substring(1);
         }

         while(serverName.endsWith("\\")) {
            serverName = serverName.substring(0, serverName.length() - 1);
         }

         // An empty alias means the local host.
         if("".equals(serverName)) {
            serverName = localHost;
         }

         // The normalized alias is written back to the set before instances are looked up.
         this.model.setServerNameAlias(serverName);
         if(localHost.equals(serverName)) {
            this.instanceName = localHost;
            this.instances = this.mssqlModel.listInstances(this.model.getRemotePath(), this.model.getHostName());
            if(this.instances != null) {
               ArrayList localInstances = new ArrayList();

               for(int i = 0; i < this.instances.size(); ++i) {
                  SQLServerMgr.SQLInstance instance = (SQLServerMgr.SQLInstance)this.instances.get(i);
                  if(instance.isLocal()) {
                     localInstances.add(instance);
                  }
               }

               this.instances = localInstances;
            }
         } else {
            // For a remote name, instanceName is the text before the first backslash, so
            // "HOST\INST" gives "HOST". A bare "." or a name containing "(" maps to the local
            // host, and any other name is used whole.
            int separatorIndex = serverName.indexOf("\\");
            if(separatorIndex != -1) {
               this.instanceName = serverName.substring(0, separatorIndex);
            } else if(!"".equals(serverName) && ".".equals(serverName)) {
               this.instanceName = localHost;
            } else if(serverName.indexOf("(") != -1) {
               this.instanceName = localHost;
            } else {
               this.instanceName = serverName;
            }

            // The single instance is marked local when its derived host equals the local host
            // name.
            boolean isLocal = false;
            if(localHost.equals(this.instanceName)) {
               isLocal = true;
            }

            SQLServerMgr.SQLInstance instance = new SQLServerMgr.SQLInstance(serverName, isLocal);
            this.instances = new ArrayList();
            this.instances.add(instance);
         }
      } catch (Exception e) {
         BackupSetController.showErrorDialog(this.getTopLevelAncestor(), e.getMessage());
         this.showComponent(new JPanel());
         return;
      }

      super.refreshTree();
   }

   /**
    * The root's file is the fixed root name joined with instanceName, and its label appends the
    * host in parentheses. An empty or null instance list gives a root with no children.
    */
   protected final BackupFileNode createRootNode() {
      String rootName = "Microsoft SQL Server";
      File rootFile = new File(rootName);
      File serverFile = new File(rootFile, this.instanceName);
      ScheduledNode rootNode = new ScheduledNode(this, serverFile, serverIcon, rootName + " (" + this.instanceName + ")", true, true);
      if(this.instances != null && this.instances.size() > 0) {
         for(int i = 0; i < this.instances.size(); ++i) {
            this.addInstanceNodes(rootNode, (SQLServerMgr.SQLInstance)this.instances.get(i));
         }

         return rootNode;
      } else {
         return rootNode;
      }
   }

   /**
    * If listing fails, an error dialog is shown and this instance adds no nodes. The other
    * instances are still processed.
    */
   protected final void addInstanceNodes(ScheduledNode parent, SQLServerMgr.SQLInstance instance) {
      String sqlInstanceName = instance.getInstanceName();
      ArrayList databases = null;

      try {
         databases = this.mssqlModel.listDatabases(this.model.getRemotePath(), this.model.getHostName(), sqlInstanceName);
      } catch (Exception e) {
         BackupSetController.showErrorDialog(this.getTopLevelAncestor(), e.getMessage());
         return;
      }

      if(databases != null && databases.size() > 0) {
         // The first occurrence of the host name, then the first file separator, is removed to get
         // a short name. With host "HOST", the instance "HOST" gives "" and its databases hang
         // directly off the root.
         String shortName = StringUtil.replaceFirstN(sqlInstanceName, this.instanceName, "", 1);
         shortName = StringUtil.replaceFirstN(shortName, File.separator, "", 1);
         File instanceFile = (File)parent.getUserObject();
         DefaultMutableTreeNode instanceNode = null;
         if("".equals(shortName)) {
            instanceNode = parent;
         } else {
            instanceFile = new File(instanceFile, shortName);
            instanceNode = new ScheduledNode(this, instanceFile, nodeIcon, shortName, true, true);
            parent.add(instanceNode);
         }

         for(int i = 0; i < databases.size(); ++i) {
            Object item = databases.get(i);
            // Entries that are not database objects are skipped.
            if(item instanceof SQLServerMgr.SQLDataBase) {
               String dataBaseName = ((SQLServerMgr.SQLDataBase)item).getDataBaseName();
               File databaseFile = new File(instanceFile, dataBaseName);
               ScheduledNode databaseNode = new ScheduledNode(this, databaseFile, databaseIcon, dataBaseName, false, true);
               // Each database node carries its database object and the full instance name.
               databaseNode.setDataBase((SQLServerMgr.SQLDataBase)item);
               databaseNode.setInstanceName(sqlInstanceName);
               instanceNode.add(databaseNode);
            }
         }

      }
   }

   /**
    * The ButtonGroup makes the three mode items mutually exclusive. A separator and then the
    * submenu are appended to the selection popup.
    */
   protected final void createRecoveryMenu() {
      ButtonGroup group = new ButtonGroup();
      group.add(this.fullRecoveryItem);
      group.add(this.simpleItem);
      group.add(this.bulkLoggedItem);
      this.selectPopupMenu.addSeparator();
      this.fullRecoveryItem.addActionListener(new FullRunListener(this));
      this.fullRecoveryItem.setFont(Fonts.DEFAULT);
      this.recoveryMenu.add(this.fullRecoveryItem);
      this.bulkLoggedItem.addActionListener(new BulkLoggedListener(this));
      this.bulkLoggedItem.setFont(Fonts.DEFAULT);
      this.recoveryMenu.add(this.bulkLoggedItem);
      this.simpleItem.addActionListener(new RunSimpleListener(this));
      this.simpleItem.setFont(Fonts.DEFAULT);
      this.recoveryMenu.add(this.simpleItem);
      this.selectPopupMenu.add(this.recoveryMenu);
   }

   /**
    * Only FULL, BULK_LOGGED and SIMPLE are accepted, and a null instance or database does nothing.
    */
   protected final void changeRecoveryMode(String instance, SQLServerMgr.SQLDataBase database, String mode) {
      if(instance != null && database != null && ("FULL".equals(mode) || "BULK_LOGGED".equals(mode) || "SIMPLE".equals(mode))) {
         // No server call is made when the database already reports the requested mode.
         if(mode.equals(database.getMode())) {
            return;
         }

         this.mssqlModel.setRecoveryModel(instance, this.model.getRemotePath(), this.model.getHostName(), database, mode);
      }

   }

   /**
    * This panel adds no tree listeners. Mouse input is handled through addMouseHandler.
    */
   protected final void addTreeListeners() {
   }

   protected final void addMouseHandler() {
      this.tree.addMouseListener(new TreeMouseHandler(this));
   }

   protected final String getNoSelectionMessage() {
      return UIRes.OBM_UI_RES.getMessage("M_INF_TEMPDB");
   }

   static {
      serverIcon = new ImageIcon(MsSqlDatabaseTree.class.getResource("/image/server.gif"));
      nodeIcon = new ImageIcon(MsSqlDatabaseTree.class.getResource("/image/node_ex_sg.gif"));
      databaseIcon = new ImageIcon(MsSqlDatabaseTree.class.getResource("/image/database.gif"));
   }
}
