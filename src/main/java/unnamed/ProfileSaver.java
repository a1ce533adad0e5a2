/*
 * Saves the session profile by sending its content to the server as UTF-8 through a
 * SetProfileRequest. Only after the reply parses as something other than an ErrorReply are the
 * profile file, the backup-set list and the logout and offline lists written locally. run wraps
 * saveConfig for use as a task and only prints failures.
 */
package unnamed;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ProfileSaver extends BackupTask {
    private AppConfigContext context;
    private String name;
    private String password;

    public ProfileSaver(AppConfigContext context, String name, String password) {
        this.context = context;
        this.name = name;
        this.password = password;
    }

    public final void saveConfig() throws IOException {
        ServerResponse response = context.getSession();
        byte[] profileData = response.getContent().getBytes("UTF8");
        InputStream stream = new SetProfileRequest(context, name, password, profileData).openStream();
        try {
            NodeBase node = NodeBase.parse(stream);
            // An error reply becomes an IOException before any local file is touched; the stream
            // is closed either way.
            if (node instanceof ErrorReply) throw new IOException(node.toString());
        } finally {
            stream.close();
        }
        
        response.writeProfile(context.getProfileFile());
        
        ArrayList backupSets = response.getBackupSets();
        // With no backup-set list, the list file is not rewritten. Otherwise each set becomes one
        // line of session id and name, such as "123=Daily".
        if (backupSets != null) {
            File bsListFile = context.getBsListFile();
            BufferedWriter writer = new BufferedWriter(new FileWriter(bsListFile));
            try {
                for (int i = 0; i < backupSets.size(); i++) {
                    BackupSource backupSet = (BackupSource) backupSets.get(i);
                    String sessionId = backupSet.getSessionId();
                    String bsName = backupSet.getName();
                    writer.write(sessionId);
                    writer.write("=");
                    writer.write(bsName);
                    writer.newLine();
                }
            } finally {
                writer.close();
            }
        }
        writeLogoutList(context);
        writeOfflineList(context);
    }

    public final void run() {
        try {
            saveConfig();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
