/*
 * Titled panel showing one backup source as a TempDirectoryPanel tree, with a toolbar holding a
 * refresh button and, on some runtimes, an add-network button. The source constructor sets the
 * title and icon from the source and adds the tree. refresh and the toolbar handler both ask the
 * tree to re-check its options. getSourceIcon maps a source's backup type to an icon, loading each
 * icon on first use and caching it in a static field.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class SourcePanel extends TitledPanel {
   
   /**
    * Loaded from the classpath once, when the class is initialized, and shared by all panels.
    */
   protected static final ImageIcon REFRESH_ICON = new ImageIcon( SourcePanel.class.getResource( "/image/cmdReload.gif"));
   protected static final ImageIcon ADD_NETWORK_ICON = new ImageIcon( SourcePanel.class.getResource( "/image/cmdAddNetwork.gif"));
   /**
    * These icons stay null until getSourceIcon first meets their type; after that the same
    * instance is returned each time.
    */
   protected static ImageIcon sourceIcon = null;
   protected static ImageIcon exchangeServerIcon = null;
   protected static ImageIcon exchangeMailIcon = null;
   protected static ImageIcon sqlServerIcon = null;
   protected static ImageIcon mysqlIcon = null;
   protected static ImageIcon oracleIcon = null;
   protected static ImageIcon lotusIcon = null;
   protected static ImageIcon systemStateIcon = null;
   
   protected TempDirectoryPanel sourceTree = null;
   IconButton refreshButton = null;
   IconButton addNetworkButton = null;

   public SourcePanel() {
      super();
      this.refreshButton = new IconButton( REFRESH_ICON);
      this.refreshButton.setToolTipText( UIRes.OBM_UI_RES.getString( "C_REFRESH"));
      this.refreshButton.addActionListener( new SourceClickListener(this));
      
      this.addNetworkButton = new IconButton( ADD_NETWORK_ICON);
      this.addNetworkButton.setToolTipText( UIRes.OBM_UI_RES.getString( "ADD_NETWORK"));
      this.addNetworkButton.addActionListener( new NetworkPathListener(this));
      
      final ToolBarPanel toolbar = new ToolBarPanel( SwingConstants.HORIZONTAL);

      // Plain string comparison of the version text. "1.3.1" sorts before "1.4", so the button is
      // added; "1.8.0" and "11" sort after it, so the button is left out.
      if((System.getProperty("java.version")).compareToIgnoreCase("1.4") < 0)
		  toolbar.add( this.addNetworkButton);

      toolbar.add( this.refreshButton);
      
      this.addToolBar( toolbar);
   }

   public SourcePanel( BackupSource source) {
      this();
      // A null source leaves only the toolbar, with no tree; refresh and onToolbarAction then do
      // nothing.
      if (source == null) {
         return;
      }
      setTitleIcon( getSourceIcon( source));
      setTitle( UIRes.OBM_UI_RES.getString( "T_SOURCE") + " (" + source.getName() + ")");
      String type = source.getBackupType();
      this.sourceTree = new TempDirectoryPanel( source, false);
      // Lotus types get the tree wrapped in a CenterPanel with a 5-pixel empty border on every
      // side; every other type is added directly.
      if ( "Lotus Domino".equals( type) || "Lotus Notes".equals( type)) {
         this.sourceTree.setBorder( new EmptyBorder( 5, 5, 5, 5));
         add( new CenterPanel( this.sourceTree));
      } else {
         add( this.sourceTree);
      }
   }

   public final void refresh() {
      if (this.sourceTree == null) {
         return;
      }
      this.sourceTree.checkOptions();
   }

   /**
    * The source must be non-null, since its type is read first. A null or unlisted type falls
    * through to the generic source icon, because each equals test is made on the constant string.
    */
   public static final ImageIcon getSourceIcon( BackupSource source) {
      String type = source.getBackupType();
      ImageIcon retIcon = null;
      // SQL Server and MySQL load the same image file but cache it in separate fields, so each
      // holds its own ImageIcon instance.
      if ( "Microsoft SQL Server".equals( type)) {
         if (sqlServerIcon == null) {
            sqlServerIcon = new ImageIcon( SourcePanel.class.getResource( "/image/nodeDBSource.gif"));
         }
         retIcon = sqlServerIcon;
      } else if ( "MySQL".equals( type)) {
         if (mysqlIcon == null) {
            mysqlIcon = new ImageIcon( SourcePanel.class.getResource( "/image/nodeDBSource.gif"));
         }
         retIcon = mysqlIcon;
      } else if ( "Microsoft Exchange Server".equals( type)) {
         if (exchangeServerIcon == null) {
            exchangeServerIcon = new ImageIcon( SourcePanel.class.getResource( "/image/nodeSource-MSExchange.gif"));
         }
         retIcon = exchangeServerIcon;
      } else if ( "Microsoft Exchange Mail".equals( type)) {
         if (exchangeMailIcon == null) {
            exchangeMailIcon = new ImageIcon( SourcePanel.class.getResource( "/image/nodeSource-MSExMail.gif"));
         }
         retIcon = exchangeMailIcon;
      } else if ( "Oracle Database Server".equals( type)) {
         if (oracleIcon == null) {
            oracleIcon = new ImageIcon( SourcePanel.class.getResource( "/image/tablespace.gif"));
         }
         retIcon = oracleIcon;
      } else if ( "Lotus Domino".equals( type) || "Lotus Notes".equals( type)) {
         if (lotusIcon == null) {
            lotusIcon = new ImageIcon( SourcePanel.class.getResource( "/image/nodeSource-Lotus.gif"));
         }
         retIcon = lotusIcon;
      } else if ( "System State".equals( type)) {
         if (systemStateIcon == null) {
            systemStateIcon = new ImageIcon( SourcePanel.class.getResource( "/image/node_ex_ss.gif"));
         }
         retIcon = systemStateIcon;
      } else {
         if (sourceIcon == null) {
            sourceIcon = new ImageIcon( SourcePanel.class.getResource( "/image/nodeSource.gif"));
         }
         retIcon = sourceIcon;
      }
      return retIcon;
   }
   
   /**
    * Like refresh(), this does nothing when no source tree was built.
    */
   final void onToolbarAction( ActionEvent e) {
      if (sourceTree == null) {
         return;
      }
      sourceTree.checkOptions();
   }
}
