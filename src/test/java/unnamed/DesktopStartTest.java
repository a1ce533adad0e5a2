package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.WindowDriver.click;
import static unnamed.WindowDriver.onEdt;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ixdaria.obm.ui.UIRes;

/**
 * The desktop program started as `obm OBM_HOME CONFIG_HOME`: the setup wizard for empty homes, the
 * logon window for a saved address, both driven through their own components (needs a display).
 */
public class DesktopStartTest
{
    @Rule
    public StandInServer server = new StandInServer();

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Before
    public void needsDisplay()
    {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        LanguageUtil.languageList = null;
    }

    @After
    public void closeWindows() throws Exception
    {
        WindowDriver.closeAll();
        LanguageUtil.languageList = null;
    }

    @Test
    public void wizardChecksTheAddressSignsUpAndOpensTheMainWindow() throws Exception
    {
        File settings = temp.newFolder("settings");
        obm.main(new String[] { temp.newFolder("obm").getPath(), settings.getPath() });
        StartupWizard wizard = find(StartupWizard.class);
        int closedPort;
        try (ServerSocket s = new ServerSocket(0))
        {
            closedPort = s.getLocalPort();
        }
        onEdt(() -> {
            wizard.httpRadio.setSelected(true);
            wizard.addressField.setText("127.0.0.1:" + closedPort);
        });
        String error = click(wizard.nextButton);
        assertEquals(wizard.statusLabel.getText(), error);
        assertEquals("no server: still at the address step", "CP", wizard.nextButton.getActionCommand());

        onEdt(() -> wizard.addressField.setText("127.0.0.1:" + server.port()));
        assertNull(click(wizard.nextButton));
        assertEquals("SA", wizard.nextButton.getActionCommand());
        onEdt(() -> wizard.trialRadio.setSelected(true));
        assertNull(click(wizard.nextButton));
        assertEquals("TR", wizard.nextButton.getActionCommand());
        assertEquals(UIRes.MESSAGES.getMessage("ALL_REQUIRED"), click(wizard.nextButton));

        onEdt(() -> {
            wizard.loginNameField.setText("judy");
            wizard.passwordField.setText("pw-judy");
            wizard.confirmPasswordField.setText("pw-judy");
            wizard.emailField.setText("judy@example.com");
        });
        assertNull(click(wizard.nextButton));
        assertTrue("the main window is open", Branding.getController() != null && Branding.getController().isVisible());
        assertFalse(wizard.isDisplayable());
        Credentials saved = new Credentials(new File(settings, "config/config.sys"));
        saved.load();
        assertEquals("127.0.0.1:" + server.port(), saved.getServerAddress());
        assertEquals("http", saved.getProtocol());
        assertEquals("judy", saved.getLoginName());
    }

    @Test
    public void savedAddressOpensTheLogonWindowWhoseOptionsFollowCustomXml() throws Exception
    {
        server.newUser("kate", "pw-kate");
        File obmHome = temp.newFolder("obm");
        Files.write(new File(obmHome, "custom.xml").toPath(),
            "<custom><GUI hide-language-de=\"false\"/><menu hide-restore-menu=\"true\"/></custom>".getBytes(StandardCharsets.UTF_8));
        File settings = temp.newFolder("settings");
        Credentials config = new Credentials(new File(settings, "config/config.sys"));
        config.setProtocol("http");
        config.setServerAddress("127.0.0.1:" + server.port());
        config.setLoginName("kate");
        new File(settings, "config").mkdirs();
        config.save();

        obm.main(new String[] { obmHome.getPath(), settings.getPath() });
        LogonFrame logon = find(LogonFrame.class);
        assertNull(click(logon.optionsButton));
        assertTrue(logon.languagePanel.isShowing() && logon.serverPanel.isShowing() && logon.proxyPanel.isShowing());
        assertEquals("127.0.0.1:" + server.port(), logon.addressField.getText());
        assertEquals("English and the language custom.xml lets in", 2, logon.languageCombo.getItemCount());

        onEdt(() -> logon.languageCombo.setSelectedIndex(1));
        assertEquals("de", ResourceBundleBase.getCurrentLocale().getLanguage());
        assertTrue("relabelled, options still open", logon.optionsButton.getText().endsWith("<<") && logon.isShowing());

        onEdt(() -> logon.passwordField.setText("pw-kate"));
        assertNull(click(logon.okButton));
        MainFrame2 main = Branding.getController();
        assertTrue("logged on", main != null && main.isVisible() && !logon.isDisplayable());
        assertEquals("kate", Branding.getSession().getProfile().getName());
        assertTrue("custom.xml hides the Restore menu", main.restoreMenu.getParent() == null);
    }

    @Test
    public void savedAuthenticatedSocksProxyIsShownInTheLogonOptions() throws Exception
    {
        File settings = temp.newFolder("settings");
        Credentials config = new Credentials(new File(settings, "config/config.sys"));
        config.setProtocol("http");
        config.setServerAddress("127.0.0.1:" + server.port());
        config.setSocksAuthProxyAddress("127.0.0.1");
        config.setSocksAuthProxyPort("1080");
        new File(settings, "config").mkdirs();
        config.save();

        obm.main(new String[] { temp.newFolder("obm").getPath(), settings.getPath() });
        LogonFrame logon = find(LogonFrame.class);
        assertNull(click(logon.optionsButton));
        assertTrue("SOCKS chosen", logon.socksRadio.isSelected());
        assertEquals("127.0.0.1", logon.proxyAddressField.getText());
        assertEquals("1080", logon.portField.getText());
    }

    @Test
    public void savedAuthenticatedSocksProxyIsShownInTheSetupWizard() throws Exception
    {
        File settings = temp.newFolder("settings");
        Credentials config = new Credentials(new File(settings, "config/config.sys"));
        config.setSocksAuthProxyAddress("127.0.0.1");
        config.setSocksAuthProxyPort("1080");
        config.setProxyUser("proxy-user");
        new File(settings, "config").mkdirs();
        config.save();

        obm.main(new String[] { temp.newFolder("obm").getPath(), settings.getPath() });
        StartupWizard wizard = find(StartupWizard.class);
        assertTrue("SOCKS chosen, so Next keeps the proxy", wizard.socksRadio.isSelected());
        assertEquals("127.0.0.1", wizard.proxyAddressField.getText());
        assertEquals("1080", wizard.portField.getText());
        assertEquals("proxy-user", wizard.proxyUserField.getText());
    }

    private static <T extends Window> T find(Class<T> type)
    {
        for (Window w : Window.getWindows())
        {
            if (type.isInstance(w) && w.isVisible())
            {
                return type.cast(w);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " open");
    }
}
