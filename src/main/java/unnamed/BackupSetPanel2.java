/*
 * Builds a titled panel for one backup set. The title shows the set's type icon and the localized
 * "C_BSET" label followed by the set name, and the body is a scrolled subpanel chosen by the
 * backup type string. The static getIcon maps the same type strings to icons that are loaded from
 * classpath images the first time they are needed and kept in static fields for later calls.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import javax.swing.ImageIcon;
import javax.swing.JScrollPane;

public class BackupSetPanel2 extends TitledPanel
{
   /**
    * These static caches are shared by every instance, one per backup type; each stays null until
    * getIcon first asks for that type's icon.
    */
   protected static ImageIcon fileIcon = null,
                              lotusDominoIcon = null,
                              lotusNotesIcon = null,
                              msExchangeServerIcon = null,
                              msExchangeMailIcon = null,
                              msSqlServerIcon = null,
                              mySqlIcon = null,
                              oracleIcon = null,
                              systemStateIcon = null;

   public BackupSetPanel2(BackupSource backupSet)
   {
      // With a null set the constructor returns early, leaving the panel with no icon, no title
      // and no content.
      if (backupSet == null)
         return;

      setTitleIcon(getIcon(backupSet));
      setTitle(UIRes.OBM_UI_RES.getMessage("C_BSET") + " - " + backupSet.getName());

      BackupSetPanel fsPanel = null;

      // select the appropriate subpanel
      String bSetType = backupSet.getBackupType();
      // Only three type strings get dedicated subpanels. Any other string falls through to the
      // generic BackupSetPanel, and so does a null type, because the equals calls are made on the
      // constants.
      if ("Microsoft SQL Server".equals(bSetType))
         fsPanel = new SqlServerPanel(backupSet);
      else if ("MySQL".equals(bSetType))
         fsPanel = new MySqlSettingsPanel(backupSet);
      else if ("Oracle Database Server".equals(bSetType))
         fsPanel = new OracleServerPanel(backupSet);
      else
         fsPanel = new BackupSetPanel(backupSet);
      if (fsPanel == null)
         return;

      // The subpanel is wrapped in a scroll pane with the themed border, so settings larger than
      // the visible area can be scrolled.
      JScrollPane scroller = new JScrollPane(fsPanel);
      scroller.setBorder(new ThemedFieldBorder());
      add(scroller);
   }

   /**
    * The caller must pass a non-null set, since its backup type is read directly. An unrecognised
    * type gets the file icon. For example, "MySQL" loads nodeBSet_MySQL.gif on the first call, and
    * later calls return the same cached ImageIcon.
    */
   public static final ImageIcon getIcon(BackupSource backupSet)
   {
      ImageIcon icon = null;
      String bSetServer = backupSet.getBackupType();
      if ("Lotus Domino".equals(bSetServer))
      {
         // Lotus Domino Backup Set
         if (lotusDominoIcon == null)
            lotusDominoIcon = new ImageIcon(BackupSetPanel2.class.getResource("/image/nodeBSet_LDomino.gif"));
         icon = lotusDominoIcon;
      }
      else if ("Lotus Notes".equals(bSetServer))
      {
         // Lotus Notes Backup Set
         if (lotusNotesIcon == null)
            lotusNotesIcon = new ImageIcon(BackupSetPanel2.class.getResource("/image/nodeBSet_LNotes.gif"));
         icon = lotusNotesIcon;
      }
      else if ("Microsoft Exchange Server".equals(bSetServer))
      {
         // MS Exchange Server Backup Set
         if (msExchangeServerIcon == null)
            msExchangeServerIcon = new ImageIcon(BackupSetPanel2.class.getResource("/image/nodeBSet_MSExchange.gif"));
         icon = msExchangeServerIcon;
      }
      else if ("Microsoft Exchange Mail".equals(bSetServer))
      {
         // MS Exchange Mail Backup Set
         if (msExchangeMailIcon == null)
            msExchangeMailIcon = new ImageIcon(BackupSetPanel2.class.getResource("/image/node_BSet_MSExMail.gif"));
         icon = msExchangeMailIcon;
      }
      else if ("Microsoft SQL Server".equals(bSetServer))
      {
         // MS SQL Server Backup Set
         if (msSqlServerIcon == null)
            msSqlServerIcon = new ImageIcon(BackupSetPanel2.class.getResource("/image/nodeBSet_MSSQL.gif"));
         icon = msSqlServerIcon;
      }
      else if ("MySQL".equals(bSetServer))
      {
         // My SQL Backup Set
         if (mySqlIcon == null)
            mySqlIcon = new ImageIcon(BackupSetPanel2.class.getResource("/image/nodeBSet_MySQL.gif"));
         icon = mySqlIcon;
      }
      else if ("Oracle Database Server".equals(bSetServer))
      {
         // Oracle Backup Set
         if (oracleIcon == null)
            oracleIcon = new ImageIcon(BackupSetPanel2.class.getResource("/image/nodeBSet_Oracle.gif"));
         icon = oracleIcon;
      }
      else if ("System State".equals(bSetServer))
      {
         // System State Backup Set
         if (systemStateIcon == null)
            systemStateIcon = new ImageIcon(BackupSetPanel2.class.getResource("/image/nodeBSet_SysState.gif"));
         icon = systemStateIcon;
      }
      else
      {
         // Standard File Backup Set
         if (fileIcon == null)
            fileIcon = new ImageIcon(BackupSetPanel2.class.getResource("/image/nodeBSet_File.gif"));
         icon = fileIcon;
      }

      return(icon);
   }
}
