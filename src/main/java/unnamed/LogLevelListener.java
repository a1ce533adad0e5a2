package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * When another log level is chosen, the log writer reads its pages again with the new filter.
 */
class LogLevelListener implements ItemListener
{
    private LogWriter logWriter = null;

    LogLevelListener(LogWriter writer)
    {
        this.logWriter = writer;
    }

    public final void itemStateChanged(ItemEvent ie)
    {
        // The deselect event of the old level is skipped, so the log is read once per change.
        if (ie.getStateChange() == ItemEvent.SELECTED)
        {
            logWriter.reloadPages();
        }
    }
}
