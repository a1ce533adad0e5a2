package unnamed;

import java.awt.Image;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Holds the GUI session of the client: the configuration context set by obm at start-up, the main
 * window once it is shown, and the product name, version and images used in window titles, frame
 * icons and the About box.
 */
public class Branding
{
   /**
    * Product name shown in window titles and messages.
    */
   private static final String productName = "Backup Manager";

   /**
    * Version text shown in the About box and in the full title.
    */
   public static final String productTag = Version.full;

   /**
    * Icon of the restore control panel; the same image as the restore control of the main window.
    */
   public static final ImageIcon restoreIcon = new ImageIcon(Branding.class.getResource("/image/ctrlRestore.gif"));

   /**
    * Frame icons: the small one for the logon and wizard frames, the large one for the main window.
    */
   private static final ImageIcon smallLogo = new ImageIcon(Branding.class.getResource("/image/logo16.gif"));
   private static final ImageIcon largeLogo = new ImageIcon(Branding.class.getResource("/image/logo32.gif"));

   /**
    * Banner of the About box, 400x123 pixels.
    */
   private static final ImageIcon aboutIcon = new ImageIcon(Branding.class.getResource("/image/about.gif"));

   /**
    * The main window. MainFrame2.showMainFrame creates it once and shows it again on later calls.
    */
   public static MainFrame2 controller = null;

   /**
    * The configuration context of this run, set once by obm before any window opens.
    */
   private static AppConfigContext session = null;

   public final static void setSession(AppConfigContext context)
   {
      session = context;
   }

   public final static AppConfigContext getSession()
   {
      return session;
   }

   /**
    * Returns the main window, or null while only the wizard or the logon frame is open.
    */
   public final static MainFrame2 getController()
   {
      return controller;
   }

   public final static String getProductName()
   {
      return productName;
   }

   public final static String getTitle()
   {
      return getTitle(false);
   }

   /**
    * Returns the product name, followed by the version when withVersion is true.
    */
   public final static String getTitle(boolean withVersion)
   {
      if (!withVersion) return productName;

      return productName + " " + productTag;
   }

   public final static Image getLogo()
   {
      return getLogo(false);
   }

   /**
    * Returns the frame icon image, the 32x32 one when large is true and the 16x16 one otherwise.
    */
   public final static Image getLogo(boolean large)
   {
      if (large) return largeLogo.getImage();

      return smallLogo.getImage();
   }

   public final static Icon getAboutIcon()
   {
      return aboutIcon;
   }
}
