package unnamed;

import java.awt.Dialog;
import java.awt.Frame;

public class ItemSelectionDialog
  extends MainFrame
{
  public ItemSelectionDialog(Frame f, EventDispatcher6 events, String title)
  {
    super(f, events, title);
  }
  
  public ItemSelectionDialog(Dialog f, EventDispatcher6 events, String title)
  {
    super(f, events, title);
  }
  
  public ItemSelectionDialog(Frame f, EventDispatcher6 events, String title, BackupSchedule2 schedule)
  {
    super(f, events, title, schedule);
  }
  
  public ItemSelectionDialog(Dialog f, EventDispatcher6 events, String title, BackupSchedule2 schedule)
  {
    super(f, events, title, schedule);
  }
  
  protected final ScheduleEditPanel createPanel(EventDispatcher5 events)
  {
    return new ExchangeMailboxPanel(events);
  }
}
