package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static unnamed.WindowDriver.click;
import static unnamed.WindowDriver.find;
import static unnamed.WindowDriver.onEdt;
import static unnamed.WindowDriver.waitFor;

import java.awt.GraphicsEnvironment;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

import com.ixdaria.obm.ui.UIRes;

/**
 * The Profile node of the Backup tab: display name, time zone, contacts and the change password
 * dialog, saved with Save and read back after a new logon.
 */
public class ProfileNodeTest
{
    @Rule
    public StandInServer server = new StandInServer();

    @Before
    public void needsDisplay()
    {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
    }

    @After
    public void closeWindows() throws Exception
    {
        WindowDriver.closeAll();
    }

    @Test
    public void displayNameTimeZoneAndContactsSurviveSaveAndLogon() throws Exception
    {
        AppConfigContext context = server.newUser("rita", "pw-rita");
        MainFrame2 main = WindowDriver.logOn(context, "pw-rita");
        onEdt(waitFor(BackupSetWizard.class)::dispose);
        UserInfoPanel profile = find(main, UserInfoPanel.class, null);
        String zone = (String) DateUtil.listZoneLabels().get(30);

        SwingUtilities.invokeLater(profile.changeDisplayButton::doClick);
        NameChangeDialog name = waitFor(NameChangeDialog.class);
        onEdt(() -> find(name, javax.swing.JTextField.class, "rita").setText("Rita R."));
        assertNull(click(name.okButton));
        onEdt(() -> profile.timeZoneCombo.setSelectedItem(zone));

        SwingUtilities.invokeLater(profile.addButton::doClick);
        EntityDialog added = waitFor(EntityDialog.class);
        ContactPanel contact = find(added, ContactPanel.class, null);
        onEdt(() -> {
            contact.nameField.setText("Sam");
            contact.emailField.setText("sam");
        });
        String okText = UIRes.OBM_UI_RES.getString("B_OK");
        AbstractButton ok = find(added, AbstractButton.class, okText);
        assertEquals(UIRes.OBM_UI_RES.formatMessage("MSG_ERR_INVALID", UIRes.OBM_UI_RES.getMessage("EMAIL")), click(ok));
        onEdt(() -> contact.emailField.setText("sam@example.org"));
        assertNull(click(ok));

        SwingUtilities.invokeLater(profile.propertiesButton::doClick);
        EntityDialog edited = waitFor(EntityDialog.class);
        onEdt(() -> find(edited, ContactPanel.class, null).nameField.setText("Samuel"));
        assertNull(click(find(edited, AbstractButton.class, okText)));

        onEdt(() -> profile.contactCombo.setSelectedIndex(0));
        SwingUtilities.invokeLater(profile.removeButton::doClick);
        WindowDriver.answer(JOptionPane.YES_OPTION);

        SwingUtilities.invokeLater(profile.changePasswordButton::doClick);
        ChangePasswordDialog password = waitFor(ChangePasswordDialog.class);
        onEdt(() -> {
            find(password, JPasswordField.class, null, 0).setText("pw-rita");
            find(password, JPasswordField.class, null, 1).setText("new-1");
            find(password, JPasswordField.class, null, 2).setText("new-2");
        });
        assertEquals(UIRes.OBM_UI_RES.getString("M_ERR_NPWD"), click(password.okButton));
        onEdt(() -> {
            find(password, JPasswordField.class, null, 1).setText("");
            find(password, JPasswordField.class, null, 2).setText("");
        });
        assertEquals("an empty new password is refused", "Invalid Password!", click(password.okButton));
        onEdt(password::dispose);

        WindowDriver.save(main);
        WindowDriver.closeAll();
        main = WindowDriver.logOn(context, "pw-rita");
        onEdt(waitFor(BackupSetWizard.class)::dispose);
        ServerResponse back = Branding.getSession().getSession();
        assertEquals("Rita R.", back.getDisplayName());
        assertEquals(zone, back.getTimeZone());
        assertEquals(1, back.getContacts().size());
        assertEquals("Samuel", ((ConfigEntry) back.getContacts().get(0)).getName());
        UserInfoPanel shown = find(main, UserInfoPanel.class, null);
        assertEquals("Rita R.", shown.displayNameValue.getText());
        assertEquals(zone, shown.timeZoneCombo.getSelectedItem());
        assertEquals("sam@example.org", shown.emailValue.getText());
    }
}
