/*
 * An OK/Cancel dialog wrapping a contact panel built from an event broadcaster. Given a config
 * entry, it switches the title from the add title to a properties title naming the entry, and it
 * fills the panel from that entry. The constructors that take an entry chain to the two-argument
 * ones, so the panel exists before applyProperties uses it. Confirming closes the dialog only when
 * the panel's save returns true.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.Dialog;
import java.awt.Frame;

public class EntityDialog
  extends OkCancelDialog
{
  protected ContactPanel editor;

  protected final void setEntity(EventBroadcaster broadcaster)
  {
    if (broadcaster == null)
    {
      return;
    }
    else
    {
      setTitle(UIRes.OBM_UI_RES.getMessageWithArg("T_ADD", UIRes.OBM_UI_RES.getMessage("T_CONTACT")));

      editor = new ContactPanel(broadcaster);

      addCenterPanel(editor);

      return;
    }
  }

  protected final void applyProperties(ConfigEntry entry)
  {
    if (entry == null)
    {
      return;
    }
    else
    {

      String label = entry.getLabel();
      setTitle(UIRes.OBM_UI_RES.getMessageWithArg("T_PROPERTIES", label));

      editor.setContact(entry);

      return;
    }
  }

  public EntityDialog(Frame frame, EventBroadcaster broadcaster)
  {
    super(frame);
    editor = null;

    setEntity(broadcaster);
  }

  public EntityDialog(Dialog dialog, EventBroadcaster broadcaster)
  {
    super(dialog);
    editor = null;

    setEntity(broadcaster);
  }

  public EntityDialog(Frame frame, EventBroadcaster broadcaster, ConfigEntry entry)
  {
    this(frame, broadcaster);

    applyProperties(entry);
  }

  public EntityDialog(Dialog dialog, EventBroadcaster broadcaster, ConfigEntry entry)
  {
    this(dialog, broadcaster);

    applyProperties(entry);
  }

  protected final void onCancel()
  {
    if (!editor.save())
    {
      return;
    }

    closeDialog();
  }
}
