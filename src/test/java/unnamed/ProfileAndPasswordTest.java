package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Rule;
import org.junit.Test;

/**
 * Saving the profile (BackupSetController.saveConfig) and changing the password
 * (ChangePasswordDialog.onCancel), as those callers drive ProfileSaver.
 */
public class ProfileAndPasswordTest
{
    @Rule
    public StandInServer server = new StandInServer();

    @Test
    public void savedBackupSetComesBackAtTheNextLogonAfterARestart() throws Exception
    {
        AppConfigContext context = server.newUser("erin", "pw-erin");
        BackupSource set = new BackupSource(context);
        set.setName("Documents");
        set.getSelectedPaths().add("/home/erin/docs");
        context.getSession().getBackupSets().add(set);
        ServerResponse session = context.getSession();
        new ProfileSaver(context, session.getName(), session.getPath()).saveConfig();

        server.restart();
        context.getServerConfig().setHost("127.0.0.1:" + server.port());
        new ProfileSyncer(context).syncProfile();
        BackupSource back = context.getSession().getBackupSetById(set.getSessionId());
        assertNotNull(back);
        assertEquals("Documents", back.getName());
        assertEquals("/home/erin/docs", back.getSelectedPaths().get(0));
        assertTrue("the server keeps the creation time", back.getCreatedTime() > 0);
    }

    @Test
    public void changedPasswordLogsOnAndTheOldOneIsRefused() throws Exception
    {
        AppConfigContext context = server.newUser("frank", "old-pw");
        BackupProfile account = context.getSession();
        account.setPath("new-pw");
        new ProfileSaver(context, account.getName(), "old-pw").saveConfig();

        AppConfigContext withOld = server.newClient();
        withOld.getServerConfig().setLoginName("frank");
        withOld.getServerConfig().setPassword("old-pw");
        try
        {
            new ProfileSyncer(withOld).syncProfile();
            fail("the old password still logs on");
        }
        catch (AppException e)
        {
            // refused
        }
        AppConfigContext withNew = server.newClient();
        withNew.getServerConfig().setLoginName("frank");
        withNew.getServerConfig().setPassword("new-pw");
        new ProfileSyncer(withNew).syncProfile();
        assertEquals("frank", withNew.getSession().getName());
    }

    @Test
    public void paidModulesStayOffWhateverTheClientSends() throws Exception
    {
        AppConfigContext context = server.newUser("gina", "pw-gina");
        ServerResponse session = context.getSession();
        // the client sends a profile that claims every module
        session.setEncrypted("Y");
        session.setShadowCopy("Y");
        new ProfileSaver(context, "gina", "pw-gina").saveConfig();
        new ProfileSyncer(context).syncProfile();
        ServerResponse back = context.getSession();
        assertFalse(back.isMsSqlEnabled());
        assertFalse(back.isMySqlEnabled());
        assertFalse(back.isEncrypted());
        assertFalse(back.isDeltaEnabled());
        assertFalse(back.isShadowCopyLicensed());
    }
}
