/*
 * An OK/cancel dialog that hosts a name-change panel built from the given broadcaster. The frame
 * and dialog constructors share setupPanel.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.Dialog;
import java.awt.Frame;

public class NameChangeDialog extends OkCancelDialog
{
   protected NameChangePanel panel =  null;

   protected final void setupPanel(EventBroadcaster broadcaster)
   {
      // With a null broadcaster the title stays unset and panel stays null.
      if (broadcaster == null)
         return;

      setTitle(UIRes.OBM_UI_RES.getMessage("T_DNAME_CHANGE"));

      panel = new NameChangePanel(broadcaster);
      addCenterPanel(panel);
   }

   public NameChangeDialog(Frame parent, EventBroadcaster broadcaster)
   {
      super(parent);
      setupPanel(broadcaster);
   }

   public NameChangeDialog(Dialog parent, EventBroadcaster broadcaster)
   {
      super(parent);
      setupPanel(broadcaster);
   }

   // close only when the panel accepts its input
   protected final void onCancel()
   {
      // The dialog closes only when validateInput passes; otherwise it stays open.
      if (!panel.validateInput())
         return;
      closeDialog();
   }
}
