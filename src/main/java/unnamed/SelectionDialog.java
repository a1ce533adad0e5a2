/*
 * A dialog that passes its parent, dispatcher, title and optional schedule data unchanged to
 * MainFrame, for either a frame or a dialog parent. Its only behaviour of its own is to return a
 * SelectionPanel from createPanel.
 */
package unnamed;

import java.awt.Dialog;
import java.awt.Frame;

public class SelectionDialog extends MainFrame
{
   public SelectionDialog(Frame parent, EventDispatcher6 dlgDisp, String title)
   {
      super(parent, dlgDisp, title);
   }

   public SelectionDialog(Dialog parent, EventDispatcher6 dlgDisp, String title)
   {
      super(parent, dlgDisp, title);
   }

   public SelectionDialog(Frame parent, EventDispatcher6 dlgDisp, String title, BackupSchedule2 data)
   {
      super(parent, dlgDisp, title, data);
   }

   public SelectionDialog(Dialog parent, EventDispatcher6 dlgDisp, String title, BackupSchedule2 data)
   {
      super(parent, dlgDisp, title, data);
   }

   protected final ScheduleEditPanel createPanel(EventDispatcher5 dlgDisp)
   {
      return (new SelectionPanel(dlgDisp));
   }
}
