/*
 * Shows a form panel and a log viewer side by side. The form panel and a TaskEventHandler share
 * one EventBroadcaster4, and showLogFile points the LogWriter at a job's logger.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.border.EmptyBorder;

public class LogBrowserPanel extends JPanel
{
	protected EventBroadcaster4 broadcaster = new EventBroadcaster4();
	FormPanel formPanel;
	LogWriter logWriter;

	public LogBrowserPanel()
	{
		buildLayout();
		addListeners();
	}

	private final void buildLayout()
	{
		formPanel = new FormPanel(broadcaster);
		logWriter = new LogWriter();
		JSplitPane formSplit = new BorderlessSplitPane(JSplitPane.HORIZONTAL_SPLIT, formPanel, logWriter, 0.3);
		// The divider starts 200 pixels from the left edge.
		formSplit.setDividerLocation(200);

		setBorder(new EmptyBorder(2, 2, 2, 2));
		setLayout(new BorderLayout());
		add(formSplit, BorderLayout.CENTER);
	}

	private final void addListeners()
	{
		broadcaster.addListener(new TaskEventHandler(this));

		addFocusListener(new FocusRequestAdapter(this));
	}

	/**
	 * Refreshes the form panel.
	 */
	public final void refresh()
	{
		formPanel.reloadTree();
	}

	/**
	 * Show the log file on the logWriter.
	 */
	public final void showLogFile(JobLogger logger)
	{
		// The logger is set before the null check, so a logger without a file still replaces the
		// shown log while the title keeps its previous text.
		logWriter.setLogger(logger);
		File logFile = logger.getFile();
		if (logFile == null)
		{
			return;
		}
		logWriter.setTitle(UIRes.INSTANCE.getString("T_LOGTABLE") + " (" + logFile.getName() + ")");
	}
}
