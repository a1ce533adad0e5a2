package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.WindowDriver.click;
import static unnamed.WindowDriver.find;
import static unnamed.WindowDriver.onEdt;
import static unnamed.WindowDriver.waitFor;

import java.awt.GraphicsEnvironment;
import java.io.File;

import javax.swing.JComboBox;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.JTree;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ixdaria.obm.ui.UIRes;

/**
 * New backup sets from the main window: the file set wizard, which a profile without sets opens by
 * itself, and the MySQL and Oracle wizards as far as their connection forms.
 */
public class NewBackupSetWizardTest
{
    @Rule
    public StandInServer server = new StandInServer();

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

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
    public void wizardOpensForAProfileWithoutSetsAndItsSetIsSavedAndReadBack() throws Exception
    {
        File docs = temp.newFolder("docs");
        AppConfigContext context = server.newUser("lena", "pw-lena");
        MainFrame2 main = WindowDriver.logOn(context, "pw-lena");
        BackupSetWizard wizard = waitFor(BackupSetWizard.class);

        onEdt(() -> wizard.nameInputPanel.nameField.setText(""));
        assertEquals(UIRes.OBM_UI_RES.getFormattedString("MSG_ERR_INVALID", UIRes.OBM_UI_RES.getString("BSET_NAME")), click(wizard.nextButton));
        onEdt(() -> wizard.nameInputPanel.nameField.setText("Docs"));
        assertNull(click(wizard.nextButton));
        assertEquals("nothing chosen yet", BackupSetWizard.sourceErrorMessage, click(wizard.nextButton));
        WindowDriver.check(find(wizard, JTree.class, null), docs);
        assertNull(click(wizard.nextButton));
        assertEquals("the default schedule", "Schedule-1", find(wizard, javax.swing.JList.class, null).getModel().getElementAt(0).toString().split(" ")[0]);
        assertNull(click(wizard.nextButton));

        onEdt(() -> {
            find(wizard, javax.swing.JRadioButton.class, UIRes.OBM_UI_RES.getString("CUSTOM")).doClick();
            find(wizard, JComboBox.class, null).setSelectedItem("Twofish");
            find(wizard, JPasswordField.class, null, 0).setText("key-1");
            find(wizard, JPasswordField.class, null, 1).setText("key-2");
        });
        assertEquals(UIRes.OBM_UI_RES.getString("M_Key_NOTMatch"), click(wizard.nextButton));
        onEdt(() -> find(wizard, JPasswordField.class, null, 1).setText("key-1"));
        assertNull(click(wizard.nextButton));
        assertFalse("the set is added at the summary", wizard.cancelButton.isEnabled());
        assertNull(click(wizard.nextButton));
        assertFalse(wizard.isDisplayable());
        WindowDriver.save(main);
        WindowDriver.closeAll();

        main = WindowDriver.logOn(context, "pw-lena");
        BackupSource set = Branding.getSession().getSession().getBackupSetByName("Docs");
        assertNotNull("read back after a new logon", set);
        assertEquals(docs.getAbsolutePath(), set.getSelectedPaths().get(0));
        assertEquals("Schedule-1", ((ScheduledJob) set.getIncludedFiles().get(0)).getName());
        CipherSettings cipher = Branding.getSession().getCredentials().getBackupSet(set.getSessionId());
        assertEquals("Twofish", cipher.getAlgorithm());
        assertEquals("key-1", cipher.getPassword());
        WindowDriver.select(main, "Docs");
        assertNotNull(find(main, javax.swing.JLabel.class, "Docs"));
    }

    @Test
    public void mySqlAndOracleWizardsShowTheirConnectionFormsAndRefuseAnEmptyName() throws Exception
    {
        AppConfigContext context = server.newUser("mona", "pw-mona");
        MainFrame2 main = WindowDriver.logOn(context, "pw-mona");
        onEdt(waitFor(BackupSetWizard.class)::dispose);
        String[] forms = { "MySQL Backup Set", "root", "3306", UIRes.OBM_UI_RES.getString("C_NEW_ORACLEBSET"), "system", "1521" };
        for (int i = 0; i < forms.length; i += 3)
        {
            WindowDriver.menu(main, UIRes.OBM_UI_RES.getString("C_BSET"), UIRes.OBM_UI_RES.getString("C_NEW"), forms[i]);
            BackupSetWizard wizard = waitFor(BackupSetWizard.class);
            assertNotNull("user field", find(wizard, JTextField.class, forms[i + 1]));
            assertNotNull("port field", find(wizard, JTextField.class, forms[i + 2]));
            onEdt(() -> find(wizard, JTextField.class, null, 0).setText(""));
            assertEquals(UIRes.OBM_UI_RES.getFormattedString("MSG_ERR_INVALID", UIRes.OBM_UI_RES.getString("BSET_NAME")), click(wizard.nextButton));
            assertTrue(wizard.isShowing());
            assertNull(click(wizard.cancelButton));
        }
        assertTrue("no set added", Branding.getSession().getSession().getBackupSets().isEmpty());

        WindowDriver.menu(main, UIRes.OBM_UI_RES.getString("C_BSET"), UIRes.OBM_UI_RES.getString("C_NEW"), UIRes.OBM_UI_RES.getString("C_NEW_BSET"));
        BackupSetWizard files = waitFor(BackupSetWizard.class);
        assertNull(click(files.nextButton));
        assertEquals("a file wizard after the others asks for files again",
            UIRes.OBM_UI_RES.formatMessage("M_INF_NEW_BSET2", UIRes.OBM_UI_RES.getMessage("V_FileOrAndDir")), files.messageArea.getText());
    }
}
