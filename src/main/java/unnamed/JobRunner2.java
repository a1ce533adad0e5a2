/*
 * Worker thread that runs an ExchangeRestoreTask for the dialog's backup set, using a fresh event
 * dispatcher and a log sink, and disables the dialog's controls while it runs. Progress reaches
 * the dialog through a DecryptProgress listener. If an exception is thrown, its message is shown.
 * After that, the finished message, the listener removal, the sink close and the re-enabling of
 * the controls always follow.
 */
package unnamed;

class JobRunner2 extends Thread
{
	private final DecryptDialog dialog;
	
	JobRunner2(DecryptDialog dialog)
	{
		this.dialog = dialog;
	}
	
	public final void run()
	{
		dialog.setControlsEnabled(false);
		// The root stays empty unless the directory radio button is selected, in which case the
		// typed path becomes the restore root.
		String root = "";
		
		if (dialog.dirRadio.isSelected())
			root = dialog.pathField.getText();
		
		
		
		dialog.logger = new DecryptEventDispatcher();
		
		AppConfigContext context = Branding.getSession();
		
		LogSink sink = new LogSink(dialog.backupSet.getLogTarget(), BackupTask.getTimestamp(), context);
		
		
		DecryptProgress progress = new DecryptProgress(dialog, sink);
		dialog.logger.addListener(progress);
		
		try
		{
			if (sink != null) sink.open();
			new ExchangeRestoreTask(context, dialog.backupSet,
					new String(dialog.passwordField.getPassword()), root, dialog.logger, dialog).run();
			
		}
		catch (Exception _exception)
		{
			_exception.printStackTrace();
			// The exception message goes out through the dispatcher before the finally block shows
			// the finished message.
			dialog.logger.fireShowStatus(_exception.getMessage());
		}
		finally
		{
			dialog.logger.fireShowStatus(dialog.finishedMessage);
			dialog.logger.removeListener(progress);
			dialog.logger = null;
			if (sink != null)
				sink.close();
			
			dialog.setControlsEnabled(true);
		}
	}
}
