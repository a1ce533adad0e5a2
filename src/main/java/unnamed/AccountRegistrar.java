/*
 * Submits a trial-account signup with the details captured at construction and checks the server's
 * reply. run, the BackupTask entry point, calls createTrialAccount and prints any failure to
 * standard error, so a caller running it as a task gets no exception back.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AccountRegistrar extends BackupTask {
    private AppConfigContext context;
    private String accountName;
    private String email;
    private String password;
    private String company;
    private String phone;
    private String country;

    public AccountRegistrar(AppConfigContext context, String accountName, String email, String password, String company, String phone, String country) {
        this.context = context;
        this.accountName = accountName;
        this.email = email;
        this.password = password;
        this.company = company;
        this.phone = phone;
        this.country = country;
    }

    /**
     * Accepts only when the first response line is exactly <Reply><OK/></Reply>. Any other line,
     * or no line at all (readLine returns null), raises an IOException with the localized
     * NEW_TRIAL_ACCOUNT_EXIST message for accountName. The reader is closed in finally on both
     * paths.
     */
    public final void createTrialAccount() throws IOException {
        TrialSignupRequest request = new TrialSignupRequest(context, accountName, email, password, company, phone, country);
        InputStream input = request.openStream();
        BufferedReader in = new BufferedReader(new InputStreamReader(input));
        try {
            if (!"<Reply><OK/></Reply>".equals(in.readLine())) {
                String titleNewTrialAccountExist = AppConfigContext.getResources()
                        .getMessage("NEW_TRIAL_ACCOUNT_EXIST", new Object[]{accountName});
                throw new IOException(titleNewTrialAccountExist);
            }
        } finally {
            in.close();
        }
    }

    /** The name the setup wizard calls createTrialAccount by. */
    public final void register() throws IOException {
        createTrialAccount();
    }

    public final void run() {
        try {
            createTrialAccount();
        } catch (Exception e) {
            e.printStackTrace(System.err);
        }
    }
}
