package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * This class handles the launching and the management of external programs.
 * There are utility functions that would execute a command line, command lines are also
 * accepted in terms of arrays of strings. The arrays of strings way of launching
 * the processes is more precise than via single string command lines.
 */
public class ProcessRunner
{
   private static final String osName = System.getProperty("os.name");

   /**
    * Splits the command string and waits for it to finish.
    */
   public static final int runProcess(String executable, 
                                      String[] environ,
                                      File workDirectory, 
                                      EventBroadcaster3 catcher)
      throws IOException, 
             InterruptedException
   {
      return(runProcessWait(executable,
                            environ, 
                            workDirectory,
                            catcher,
                            true));
   }

   public static final int runProcessWait(String executable, 
                                          String[] environ,
                                          File workDirectory, 
                                          EventBroadcaster3 catcher,
                                          boolean wait)
      throws IOException, 
             InterruptedException
   {
      return(runCommandArray(splitCommandLine(executable), 
                             environ,
                             workDirectory,
                             catcher,
                             wait));
   }

   public static final int runCommandArray(String[] executable, 
                                           String[] environ,
                                           File workDirectory, 
                                           EventBroadcaster3 catcher,
                                           boolean wait)
      throws IOException, 
             InterruptedException
   {
      // Returns -1 for an empty command without starting anything. When wait is false, it returns
      // 0 right after starting.
      if ((executable == null) ||
          (executable.length == 0))
         return(-1);

      // create the process and the sleeper
      Process p = createProcess(executable, environ, workDirectory);
      Sleeper sleeper = new Sleeper();

      // NOTE: Give the system time to process this before the actual execution
      // of all worker threads
      sleeper.pause(125L);

      ProcessErrorReader pExitChecker = new ProcessErrorReader(p, catcher);
      ProcessOutputReader2 pChecker = new ProcessOutputReader2(p, catcher, wait);

      Thread t1 = new Thread(pExitChecker);
      t1.start();
      Thread t2 = new Thread(pChecker);
      t2.start();

      // NOTE: Give the system time to process this before the actual execution
      // of all worker threads
      sleeper.pause(125L);

      if (!wait)
         return(0);

      // After the process exits, this waits until both reader threads end, so all output is
      // consumed before the exit code is reported.
      p.waitFor();
      while (t1.isAlive() || t2.isAlive())
      {
         sleeper.pause(500L);
      }

      if (catcher != null)
         catcher.fireWarn(new Integer(p.exitValue()));
      return(p.exitValue());
   }

   /**
    * Same as runCommandArray but always waits: stdout is copied to the file and stderr goes to the
    * catcher.
    */
   public static final int runCommandToFile(String[] executable, 
                                            String[] environ,
                                            File workDirectory, 
                                            EventBroadcaster3 catcher,
                                            File file)
      throws IOException, 
             InterruptedException
   {
      if ((executable == null) ||
          (executable.length == 0))
         return(-1);

      // create the process and the sleeper
      Process p = createProcess(executable, environ, workDirectory);
      Sleeper sleeper = new Sleeper();

      // NOTE: Give the system time to process this before the actual execution
      // of all worker threads
      sleeper.pause(125L);

      ProcessErrorReader pExitChecker = new ProcessErrorReader(p, catcher);
      StreamCopier pChecker = new StreamCopier(p, file, catcher);

      Thread t1 = new Thread(pExitChecker);
      t1.start();
      Thread t2 = new Thread(pChecker);
      t2.start();

      // NOTE: Give the system time to process this before the actual execution
      // of all worker threads
      sleeper.pause(125L);

      p.waitFor();
      while (t1.isAlive() || t2.isAlive())
      {
         sleeper.pause(500L);
      }

      if (catcher != null)
         catcher.fireWarn(new Integer(p.exitValue()));
      return(p.exitValue());
   }
   
   /**
    * Stdout and stderr go into one collector, and the exit code is stored on it through setPort. A
    * null or empty command is not checked here.
    */
   public static final ListCollector runCommandCapture(String[] executable,
                                                       String[] environ,
                                                       File workDirectory)
      throws IOException, 
             InterruptedException
   {
      ListCollector lastRunContent = new ListCollector();
      
      Process p = createProcess(executable, environ, workDirectory);
      // give the system time to process this before the actual execution
      // of all worker threads
      Sleeper sleeper = new Sleeper();
      sleeper.pause(125L);

      Thread t1 = new ErrorStreamReader(p, lastRunContent);
      Thread t2 = new ProcessOutputReader(p, lastRunContent);
      t1.start();
      t2.start();
      
      // NOTE: Give the system time to process this before the actual execution
      // of all worker threads
      sleeper.pause(125L);

      p.waitFor();
      while (t1.isAlive() || t2.isAlive())
      {
         sleeper.pause(500L);
      }

      lastRunContent.setPort(p.exitValue());
      return(lastRunContent);  
   }

   // some tools to make our life easier
   //------------------------------------------------------
   private static final String[] concatArrays(String[] main, String[] args)
   {
      int len = 0;
      len += (main == null ? 0 : main.length);
      len += (args == null ? 0 : args.length);
      // Nulls count as empty. Example: {"sh"} + {"a.sh","x"} gives {"sh","a.sh","x"}.
      if (len == 0) return(new String[] {});
      String[] all = new String[len];
      int ptr = 0;
      for(int index = 0; (main != null) && (index < main.length); index++)
         all[ptr++] = main[index];
      for(int index = 0; (args != null) && (index < args.length); index++)
         all[ptr++] = args[index];
      return(all);
   }

   private static final String joinArgs(String[] args, String delim)
   {
      if ((args == null) ||
          (args.length == 0))
         return("");

      StringBuffer buff = new StringBuffer(256);
      for(int index = 0; index < args.length; index++)
      {
         if (index != 0)
            buff.append(delim);
         buff.append(args[index]);
      }
      return(buff.toString());
   }

   /**
    * Splits on spaces, and a double-quoted part stays one argument without its quotes. An unclosed
    * quote runs to the end. Example: a "b c" d gives [a, b c, d].
    */
   private static final String[] splitCommandLine(String cmd)
   {
      final String Q = "\"", SPC = " ";
      if (cmd == null)
         return(new String[0]);
      else if (cmd.indexOf(Q) == -1)
         return(StringUtil.split(cmd, SPC));
      ArrayList pieces = new ArrayList(10);
      for(int index = 0; true; )
      {
          int firstSpc = cmd.indexOf(SPC, index);
          int firstQuo = cmd.indexOf(Q, index); 
          if ((firstSpc != -1) && ((firstQuo == -1) || (firstSpc < firstQuo)))
          {
              String word = cmd.substring(index, firstSpc);
              if (!"".equals(word.trim()))
                  pieces.add(word);
              index = firstSpc + 1;
          }
          else if (firstQuo == -1)
          {
              String word = cmd.substring(index);
              if (!"".equals(word.trim()))
                  pieces.add(word);
              break;
          }
          else 
          {
              int lastQuo = cmd.indexOf(Q, firstQuo + 1);
              if (lastQuo == -1)
              {
                  pieces.add(cmd.substring(index, firstQuo) + cmd.substring(firstQuo + 1));
                  break;
              }
              pieces.add(cmd.substring(index, firstQuo) + cmd.substring(firstQuo + 1, lastQuo));
              index = lastQuo + 1;
          }
      }
      String[] args = new String[pieces.size()];
      for(int index = 0; index < pieces.size(); index++)
          args[index] = (String) pieces.get(index);
      return(args);
   }

   /**
    * A work directory that does not exist is replaced by null, so the current directory is used.
    */
   private static final Process createProcess(String[] executable, 
                                              String[] environment,
                                              File workDirectory)
      throws IOException
   {
      // never allow for a non-existant directory for workdir
      if ((workDirectory != null) &&
          (!workDirectory.exists()))
         workDirectory = null;

      // adapt the way we launch our processes depending on the
      // operating system that we are executing in
      String[] modif = executable;
      if (SystemInfo.isWindows)
      {
         // Only the first element is checked, and it must exist, since an empty array throws.
         if ((executable[0].toLowerCase().endsWith(".exe")) ||
             (executable[0].toLowerCase().endsWith(".com")))
         {
            // windows executable
         }
         else if (!((osName.equals("Windows 95")) ||
                    (osName.equals("Windows 98")) ||
                    (osName.equals("Windows Me"))))
         {
            // windows - dos stub
            modif = concatArrays(new String[] {"cmd.exe", "/C"}, executable);
         }
         else
         {
            // windows 9x
            modif = new String[1];
            modif[0] = "command.com /C " + joinArgs(executable, " ");
         }
      }
      else if (SystemInfo.isLinux)
      {
         // linux - check if this is a shell script
         if (executable[0].toLowerCase().endsWith(".sh"))
         {
            modif = concatArrays(new String[] {"sh"}, executable);
         }
     }
     else if (SystemInfo.isMac)
     {
         if (executable[0].toLowerCase().endsWith(".sh"))
         {
            modif = concatArrays(new String[] {"sh"}, executable);
         }
     }
     else if (SystemInfo.isNetWare)
     {
         // netware - the executable is used as given
     }

      // create the process with the corrected executable array
      return(Runtime.getRuntime().exec(modif, environment, workDirectory));
   }
}
