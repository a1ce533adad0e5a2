/*
 * A single item listener shared by six radio buttons of the schedule panel. Each event goes to the
 * handler for the button that fired it.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemDispatchListener implements ItemListener {
    private final ScheduleEditPanel panel;
    ItemDispatchListener(ScheduleEditPanel panel)
    {
        this.panel = panel;
    }
    public final void itemStateChanged(ItemEvent e)
    {
        // Sources are matched by identity, and events from any other component are ignored. Both
        // SELECTED and DESELECTED events reach the handlers.
        Object source = e.getSource();
        if (source == this.panel.dailyRadio)
        {
            panel.onDailySelected(e);
        }
        else if (source == this.panel.weeklyRadio)
        {
            panel.onWeeklySelected(e);
        }
        else if (source == this.panel.monthlyRadio)
        {
            panel.onMonthlySelected(e);
        }
        else if (source == this.panel.customRadio)
        {
            panel.onCustomSelected(e);
        }
        else if (source == this.panel.monthlyDayRadio)
        {
            panel.onMonthDayEnabled(e);
        }
        else if (source == this.panel.ordinalRadio)
        {
            panel.onOrdinalEnabled(e);
        } 
    }
}
