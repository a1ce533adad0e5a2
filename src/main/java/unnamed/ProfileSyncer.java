/*
 * Pulls the user's profile from the server with the saved credentials and stores the response as
 * the context session. It then brings the saved login name in line with the server's, writes the
 * profile file and a list of backup sources, and finally updates the logout list, offline list and
 * home entry. syncProfile is synchronized, so concurrent runs happen one after another, and run
 * lets the sync execute as a task that only prints its errors.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;

public class ProfileSyncer extends BackupTask
{
	private static final String profilePath = "config" + File.separator + "Profile.sys";
	private AppConfigContext context;
	
	public ProfileSyncer(AppConfigContext context)
	{
		this.context = context;
	}
	
	public final synchronized void syncProfile() throws IOException, AppException
	{
		Credentials config = context.getServerConfig();

		String password = config.getPassword();
		String loginName = config.getLoginName();

		GetProfileRequest profileRequest = new GetProfileRequest(context, loginName, password);
		InputStream in = profileRequest.openStream();
		try
		{
			ServerResponse bfwResponse = new ServerResponse(context, in);
			context.setSession(bfwResponse);
			
			// A removed user stops the sync here: no files are written and writeLogoutList,
			// writeOfflineList and recordHomeEntry are skipped.
			if (bfwResponse.getStatus().equals("USER-REMOVED"))
			{
				return;
			}
			
			String serverLoginName = bfwResponse.getLoginName();
			// The server's login name wins; the credentials are saved when it differs, or
			// otherwise only when their file does not exist yet.
			if (!loginName.equals(serverLoginName))
			{
				config.setLoginName(serverLoginName);
				config.save();
			}
			else
			{
				File dat = config.getFile();
				if (!dat.exists())
				{
					config.save();
				}
			}

			File f = context.getProfileFile();
			File parent = f.getParentFile();
			// Missing folders are created first so that writeTo has somewhere to write the
			// profile.
			if (parent != null && !parent.exists())
			{
				parent.mkdirs();
			}
			bfwResponse.writeTo(f);
			
			ArrayList srcList = bfwResponse.getBackupSources();
			
		    if (srcList != null)
	        {
		    	f = context.getBsListFile();
		    	// The file is rewritten with one line per source in the form sessionId=name, in
		    	// server order.
		    	BufferedWriter writer =  new BufferedWriter(new FileWriter(f));
		        try
		        {
		            for (int i = 0; i < srcList.size(); i++)
		            {
		            	BackupSource bSrc = (BackupSource)srcList.get(i);
		            	String sessionId = bSrc.getSessionId();
		            	String contents = bSrc.getName();
		            	long t1 = bSrc.getCreatedTime();
		            	long t2 = bSrc.getLastRunTime();
		            	boolean processed = (t2 >= t1);
		            	writer.write(sessionId);
		            	writer.write("=");
		            	writer.write(contents);
		            	writer.newLine();
		            }
		        }
		        finally
		        {
		            writer.close();
		        }
	        }
		}
		catch (AppException appEx)
		{
			appEx.printStackTrace();
			throw appEx;
		}
		catch (IOException ioEx)
		{
			ioEx.printStackTrace();
			throw ioEx;
		}
		finally
		{
			// The stream is closed on every path, including the early return for a removed user
			// and rethrown errors.
			in.close();
		}
		// Reached only after a complete sync; any exception above skips these three steps.
		writeLogoutList(context);
		writeOfflineList(context);	
		recordHomeEntry(context.getConfigDir().getAbsolutePath());
		return;
	}
	public final void run()
	{
		try
		{
			syncProfile();
		}
		catch (Exception e)
		{
			// Errors are printed but not rethrown, so a failed sync does not end the task with an
			// exception.
			e.printStackTrace(System.err);
		}
	}
    /**
     * Appends the directory to home.txt unless it is already listed
     */
    public final void recordHomeEntry(String homeDir) throws IOException
    {
    	int match = 0;
        StringBuffer sBuf = new StringBuffer(200);
        File homeFile = new File(context.getRootDir(), "home.txt");
        String line = null;
        ArrayList ownerList = new ArrayList();

        if (!homeFile.exists())
        {
        	homeFile.createNewFile();
        }
    		
        // The whole file is buffered, with each line ending in the line separator, so it can be
        // rewritten with one more entry.
        BufferedReader reader = new BufferedReader(new FileReader(homeFile.getAbsolutePath()));
        try
        {
            while ((line = reader.readLine()) != null)
            {
               sBuf.append(line + PathConstants.LINE_SEPARATOR);
               // Matching is exact and case-sensitive; a difference in case or a trailing slash
               // adds a second entry.
               if (line.equals(homeDir))
               {
               		match = 1;
               }
            }
        }
        finally
        {
            reader.close();
        }
        if (match == 0)
		{ 
			for (int i = 0; i < ownerList.size(); i++)
			{
				line = (String)ownerList.get(i);
			    if (context.getSession().getStatus().equals(line))
			    {
			    	return;
			    }
			}

            // The new entry has no trailing separator. For example, a file holding c:\a ends up as
            // c:\a, a line separator and then c:\b when homeDir is c:\b.
            sBuf.append(homeDir);
            FileOutputStream os = new FileOutputStream(homeFile.getAbsolutePath());
            PrintStream p = new PrintStream(os);
            try
            {
                p.print(sBuf);
            }
            finally
            {
               p.close();
            }
		}
    } 	
}
