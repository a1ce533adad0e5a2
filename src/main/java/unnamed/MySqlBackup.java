/*
 * Dumps MySQL databases to .sql files under a working directory by running the mysqldump program.
 * The constructor opens a JDBC connection to the source's server and keeps the port, user and
 * password for the later command line. backupAllDatabases lists the databases over that
 * connection. For each database that passes the source's filters while no stop is set, it builds a
 * dump path, resolves it for the backup time and runs mysqldump into that file. Progress and
 * errors go out as log events on the backup set event, and the log listener is attached only while
 * backupAllDatabases runs.
 */
package unnamed;

import com.ixdaria.obc.core.ObcRes;
import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class MySqlBackup
{
  private static final ObcRes res = AppConfigContext.getResources();

  /**
   * Static, so setting it stops the database loops of every instance; each backupAllDatabases
   * clears it.
   */
  protected static boolean cancelled = false;

  /**
   * Opened by the constructor and used by listDatabases and getBaseDir.
   */
  protected Connection connection;

  /**
   * An empty string means not set, and runMysqldump then leaves out the matching option or
   * environment variable.
   */
  protected String port;
  protected String user;
  protected String password;

  protected String workingDir;
  protected String host;

  protected FileScanner2 fileHelper;
  protected long backupTime;
  protected BackupSource config;
  protected BackupSetEvent event;

  private LogListener3 listener;

  public MySqlBackup(String portNumber, String userName, String userPassword, String dir, long time, BackupSource source, BackupSetEvent setEvent)
  {
    connection = null;
    port = "";
    user = "";
    password = "";
    workingDir = "";
    // Default host, replaced by the source's server name in the constructor body.
    host = "127.0.0.1";
    fileHelper = new FileScanner2();

    listener = new MySqlLogListener(this);

    try
    {
      workingDir = dir;
      backupTime = time;
      config = source;
      event = setEvent;

      if (portNumber == null)
      {
        portNumber = "";
      }

      if (!"".equals(portNumber))
      {
        Integer.parseInt(portNumber);

        port = portNumber;
        portNumber = ":" + portNumber;
      }

      host = source.getServerName();
      String url = "jdbc:mysql://" + host + portNumber + "/";

      java.util.Properties props = new java.util.Properties();
      // The password is kept only when a user name is also given, so a password alone never
      // reaches the driver or mysqldump.
      if (userName != null && !"".equals(userName))
      {
        user = userName;
        // The user and password are passed as connection properties, not in the URL.
        props.setProperty("user", userName);

        if (userPassword != null && !"".equals(userPassword))
        {
          password = userPassword;
          props.setProperty("password", userPassword);
        }
      }

      try
      {
        // The MySQL JDBC driver class is loaded by name before DriverManager is asked for a
        // connection.
        Class.forName("com.mysql.jdbc.Driver").newInstance();

        connection = DriverManager.getConnection(url, props);
      }
      catch (SQLException e)
      {
        String message = e.getMessage();
        // Only the first line of a multi-line driver message goes into the localized not-started
        // error.
        int lineEnd = message.indexOf(System.getProperty("line.separator"));
        if (lineEnd != -1)
        {
          message = message.substring(0, lineEnd);
        }

        String errorMessage = res.getMessageWithArg("BS_MYSQL_NOT_STARTED", message);

        throw new Exception(errorMessage);
      }
    }
    catch (Throwable e)
    {
      // Rethrows any failure, checked or not, unchanged to the caller without a throws clause.
      throw sneakyThrow(e);
    }
  }

  /**
   * Returns the first column of each SHOW DATABASES row in the order returned; the result set and
   * statement are closed even on failure, and close errors are ignored.
   */
  public final ArrayList listDatabases()
    throws SQLException
  {
    PreparedStatement statement = connection.prepareStatement("SHOW DATABASES");

    ResultSet resultSet = null;
    ArrayList databases = new ArrayList();
    try
    {
      resultSet = statement.executeQuery();
      while (resultSet.next())
      {
        databases.add(resultSet.getString(1));
      }
    }
    finally
    {
      if (resultSet != null)
      {
        try
        {
          resultSet.close();
        }
        catch (SQLException e)
        {
        }
        resultSet = null;
      }

      if (statement != null)
      {
        try
        {
          statement.close();
        }
        catch (SQLException e)
        {
        }
        statement = null;
      }
    }

    return databases;
  }

  /**
   * Removes entries older than the given time under the working directory, and does nothing when
   * no working directory is set.
   */
  public final void deleteWorkingDir(long time)
  {
    if (workingDir == null || "".equals(workingDir))
    {

    }
    else
    {
      FileUtils.deleteOlderThan(new File(workingDir), time, false);
    }
  }

  /**
   * Returns at once when there is no source or event; an exception while listing databases ends
   * the run and is logged as one error event.
   */
  public final void backupAllDatabases()
  {
    if (config == null || event == null)
    {
      return;
    }
    // A stop of an earlier run is over, so each run starts uncancelled.
    cancelled = false;
    // The listener is added here and removed again in the finally block.
    event.addListener(listener);
    try
    {
      String message = res.getMessageWithArg("BS_MYSQL_USING_WORKING_DIR", workingDir);
      if (event != null)
      {
        event.fireLogInfoEvent(message);
      }

      // List all MySQL databases
      ArrayList databases = listDatabases();

      Iterator iterator = databases.iterator();
      while (iterator.hasNext())
      {
        String database = (String)iterator.next();

        backupDatabase(database);
      }
    }
    catch (Exception e)
    {
      String message = e.getMessage();
      if (event != null)
      {
        event.fireLogErrorEvent(message);
      }
    }
    finally
    {
      event.removeListener(listener);
    }
  }

  /**
   * Skips the database when a stop is set, when the name is null or empty, or when the path
   * MySQL/<name> built with the platform separator is not included by the source's filters.
   */
  private final void backupDatabase(String database)
  {
    if (cancelled)
    {
      return;
    }

    if (database == null || "".equals(database))
    {
      return;
    }
    else
    {
      String filterPath = "MySQL" + File.separator + database;
      if (!config.isIncludedInFilters(filterPath))
      {
        return;
      }
      else
      {

        String dumpPath = getDumpFilePath(database);

        runMysqldump(database, dumpPath);

        return;
      }
    }
  }

  private final void runMysqldump(String database, String dumpPath)
  {
    // The dump path is first resolved by the file helper for the backup time, and a null or empty
    // result skips the database without a log entry.
    dumpPath = fileHelper.resolvePath(dumpPath, backupTime);

    if (database == null || dumpPath == null || "".equals(database) || "".equals(dumpPath))
    {
      return;
    }

    String command = "mysqldump";

    // The configured value may name the mysqldump program itself or the directory that holds it.
    File executable = new File(config.getUserNameAlias());

    String suffix = "";
    // For a directory the platform's program name is appended: mysqldump.exe on Windows,
    // mysqldump.NLM on NetWare, plain mysqldump elsewhere.
    if (executable.isDirectory())
    {
      if (SystemInfo.isWindows)
      {
        executable = new File(executable, command + ".exe");
      }
      else if (SystemInfo.isNetWare)
      {
        executable = new File(executable, command + ".NLM");
      }
      else
      {
        executable = new File(executable, command);
      }
    }

    // A missing program is logged as an error and only this database is skipped; the loop goes on
    // with the next one.
    if (!executable.exists())
    {
      String notFoundMessage = res.getMessageWithArg("BS_MYSQL_MYSQLDUMP_NOT_FOUND", executable.getPath());
      if (event != null)
      {
        event.fireLogErrorEvent(notFoundMessage);
      }
      return;
    }

    File dumpFile = new File(dumpPath);

    File dumpDir = dumpFile.getParentFile();
    if (!dumpDir.exists())
    {
      dumpDir.mkdirs();
    }

    MysqldumpListener dumpListener = new MysqldumpListener(this);

    String startMessage = res.getMessageWithArgs("BS_MYSQL_BACKUP_DATABASE_START", database, database + ".sql");
    if (event != null)
    {
      event.fireLogInfoEvent(startMessage);
    }

    // The start message is sent both as a local log event and as a server log event.
    if (event != null)
    {
      event.fireLogServerInfoEvent(startMessage);
    }

    // A fresh broadcaster carries the dump listener to the process runner only for this run, and
    // the listener is removed in finally.
    EventBroadcaster3 broadcaster = new EventBroadcaster3();
    broadcaster.addListener(dumpListener);
    try
    {
      ArrayList args = new ArrayList();
      // mysqldump gets this process's environment, and the password in its MYSQL_PWD variable so
      // that it is not shown in the process list.
      ArrayList environment = new ArrayList();
      Iterator variables = System.getenv().entrySet().iterator();
      while (variables.hasNext())
      {
        Map.Entry variable = (Map.Entry)variables.next();
        environment.add(variable.getKey() + "=" + variable.getValue());
      }

      args.add(executable.getPath());
      if (!"".equals(password))
      {
        environment.add("MYSQL_PWD=" + password);
      }
      if (!"".equals(port))
      {
        args.add("--port=" + port);
      }
      if (!"".equals(user))
      {
        args.add("--user=" + user);
      }
      args.add("--host=" + host);
      args.add("--opt");
      args.add("--quote-names");
      args.add("--allow-keywords");
      args.add(database);

      // Runs in the dump directory with the copied environment, with dumpFile passed as the output
      // target.
      ProcessRunner.runCommandToFile(toStringArray(args), toStringArray(environment), dumpDir, broadcaster, dumpFile);
    }
    catch (Exception e)
    {
      String message = e.getMessage();
      if (event != null)
      {
        event.fireLogErrorEvent(message);
      }
      return;
    }
    finally
    {
      broadcaster.removeListener(dumpListener);

      // Because this runs in finally, the end message is logged even after a failed run has
      // already logged its error.
      String endMessage = res.getMessageWithArgs("BS_MYSQL_BACKUP_DATABASE_END", database, database + ".sql");
      if (event != null)
      {
        event.fireLogInfoEvent(endMessage);
      }

      if (event != null)
      {
        event.fireLogServerInfoEvent(endMessage);
      }
    }
  }

  /**
   * Reads the basedir server variable from the second column of the first row; an empty result
   * raises a localized not-found error, which is rethrown unchecked.
   */
  public final String getBaseDir()
  {
    try
    {
      PreparedStatement statement = connection.prepareStatement("SHOW VARIABLES LIKE 'basedir'");

      ResultSet resultSet = statement.executeQuery();
      String baseDir = "";
      ArrayList list = new ArrayList();
      try
      {
        if (resultSet.first())
        {
          baseDir = resultSet.getString(2);
        }
        else
        {
          String message = res.getMessage("BS_MYSQL_BASEDIR_NOT_FOUND");
          throw new Exception(message);
        }
      }
      finally
      {
        if (resultSet != null)
        {
          try
          {
            resultSet.close();
          }
          catch (SQLException e)
          {
          }
          resultSet = null;
        }

        if (statement != null)
        {
          try
          {
            statement.close();
          }
          catch (SQLException e)
          {
          }
          statement = null;
        }
      }

      return baseDir;
    }
    catch (Throwable e)
    {
      throw sneakyThrow(e);
    }
  }

  /**
   * Copies a list of strings into an array, and a null or empty list gives a zero-length array.
   */
  private static final String[] toStringArray(ArrayList list)
  {
    if (list == null || list.size() <= 0)
    {
      return new String[0];
    }
    else
    {
      String[] array = new String[list.size()];
      for (int index = 0; index < list.size(); ++index)
      {
        array[index] = (String)list.get(index);
      }

      return array;
    }
  }

  private final String getDumpFilePath(String database)
  {
    if (database == null)
    {
      return null;
    }
    else
    {
      return StringUtil.removeSuffixAll(workingDir, File.separator) + File.separator +
          "MySQL" + File.separator + database + ".sql";
    }
  }

  // Rethrows any exception without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
