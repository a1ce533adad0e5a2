/*
 * Example host of the replication subsystem, which the program itself never starts. It mirrors
 * SOURCE_DIR to a receiver on 127.0.0.1:PORT through AbstractFileSource's public calls, after
 * writing the three files they read: RECEIVER_DIR/receiver.xml (the receiver; its home, where the
 * copies land, is RECEIVER_DIR/home), RECEIVER_DIR/sender/file-set.xml (the sender's set) and
 * RECEIVER_DIR/sender/lfs.xml (the state of the sender's journaled store, its logs in
 * RECEIVER_DIR/sender/log). It prints the events of both and stops them after the sender's first
 * full pass, or after SECONDS seconds (default 300).
 */
package unnamed;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ReplicationExample
{
	public static void main(String[] args) throws Exception
	{
		if (args.length < 3)
		{
			System.out.println("Usage: ReplicationExample SOURCE_DIR RECEIVER_DIR PORT [SECONDS]");
			return;
		}
		int seconds = args.length > 3 ? Integer.parseInt(args[3]) : 300;
		File source = new File(args[0]).getAbsoluteFile();
		if (run(source, new File(args[1]).getAbsoluteFile(), Integer.parseInt(args[2]), seconds))
			System.out.println("Full pass done");
		else
			System.out.println("Stopped after " + seconds + " s");
	}

	/**
	 * True when the sender's first full pass ended within the given time.
	 */
	static boolean run(File source, File receiverDir, int port, int seconds) throws Exception
	{
		File senderDir = new File(receiverDir, "sender");
		senderDir.mkdirs();
		File fileSet = new File(senderDir, "file-set.xml");
		File state = new File(senderDir, "lfs.xml");
		write(new File(receiverDir, "receiver.xml"), "<receiver enabled='Y' secure='N' name='example'"
			+ " home='" + new File(receiverDir, "home") + "' host='127.0.0.1' port='" + port + "'/>");
		write(fileSet, "<file-set version='0' host='127.0.0.1' port='" + port + "' secure='N'"
			+ " compress='Y'><include-file path='" + source + "'/></file-set>");
		write(state, "<lfs clean-shutdown='N' syncing='N' logging='N'/>");

		final CountDownLatch passDone = new CountDownLatch(1);
		LogDispatcher log = new LogDispatcher();
		log.addListener(new LogListenerAdapter()
		{
			public void doInfo(LogEvent event)
			{
				System.out.println("[info] " + event);
			}

			public void doWarn(LogEvent event)
			{
				System.out.println("[warn] " + event);
			}

			public void doError(LogEvent event)
			{
				System.out.println("[error] " + event);
			}

			public void doPreReplicateFile(LogEvent event)
			{
				System.out.println("[send] " + event);
			}

			// The adapter leaves these two (a task thread starting, stopping) to its subclasses.
			public void doFileStatus(LogEvent event)
			{
			}

			public void doFileProgress(LogEvent event)
			{
			}

			// The log files are the last step of a pass.
			public void doEndReplicateLogFile(LogEvent event)
			{
				System.out.println("[end] " + event);
				passDone.countDown();
			}
		});
		FileStore store = FileStore.openFileWithBackup(state, new File(senderDir, "log"));

		// Each manager reads its config from the one File it is given, so each side has its own.
		AbstractFileSource receiver = AbstractFileSource.create(receiverDir, store, log);
		ReceiverConfig options = receiver.getFileSetIterator();
		receiver.init(options, log);
		// The receiver gets a moment to open its port; a sender that finds it closed tries again
		// 60.1 s later.
		Thread.sleep(1000);

		AbstractFileSource sender = AbstractFileSource.create(fileSet, store, log);
		AbstractFileSet set = sender.getFileSet();
		// Only a modified set is started.
		((FileSetConfig) set).setModified(true);
		sender.setFileSet(set);

		boolean done = passDone.await(seconds, TimeUnit.SECONDS);
		// AbstractFileSource has no stop; the threads are no daemons, so the managers' stops end
		// them.
		((RpsTaskManager) sender).stopSender(set);
		((RpsTaskManager) receiver).stopReceiver(options);
		store.release();
		return done;
	}

	private static void write(File file, String xml) throws IOException
	{
		Writer writer = new FileWriter(file);
		try
		{
			writer.write(xml);
		}
		finally
		{
			writer.close();
		}
	}
}
