/*
 * Entry point for the client UI. It checks for one or two arguments (the home directory and an
 * optional config home), builds the application config context and passes it to Branding, loads
 * fonts, and in debug mode switches to the Windows look and feel. It then opens the startup wizard
 * when no server URL is configured, and the logon window otherwise. Every failure before the UI
 * appears exits with status -1.
 */
package unnamed;


import java.io.File;

import javax.swing.UIManager;

public class obm
{
  public static final void main(String[] args)
  {
    // Exits when there are fewer than one or more than two arguments.
    if ((1 > args.length) || (args.length > 2))
    {
      System.err.println("Usage: java UILogon OBM_HOME [CONFIG_HOME]");
      System.exit(-1);
    }
    String obmHome = args[0];
    File obmHomeDir = new File(obmHome);
    if (!obmHomeDir.isDirectory())
    {
      System.err.println("OBM_HOME Directory ''" + obmHomeDir.getAbsolutePath() + "'' does not exist.");
      System.err.println("Usage: java UILogon OBM_HOME [CONFIG_HOME]");
      System.exit(-1);
    }
    String configHome;
    if (args.length == 1) {
      // When only the home directory is given, the config context's default home is used.
      configHome = AppConfigContext.getDefaultHome();
    } else {
      configHome = args[1];
    }
    AppConfigContext profile = null;
    try
    {
      profile = new AppConfigContext(obmHome, configHome);
      Branding.setSession(profile);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      System.exit(-1);
    }
    if (profile == null)
    {
      System.err.println("Cannot create Profile.");
      System.exit(-1);
    }
    Fonts.loadFonts();
    if (AppConfigContext.debug) {
      try
      {
        UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
      }
      catch (Exception e)
      {
        System.out.println("Can't change Look&Feel: " + e.getMessage());
      }
    }
    String serverUrl = profile.getServerConfig().getServerUrl();
    // A null URL and an empty URL both count as unconfigured.
    if ((serverUrl == null) || ("".equals(serverUrl))) {
      StartupWizard.showWizard();
    } else {
      LogonFrame.launch();
    }
  }
}
