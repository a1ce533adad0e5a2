package unnamed;

import com.ixdaria.obm.ui.UIRes;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Schedule editor panel of the System State schedule dialog. A System State run has no backup
 * type to choose, so the panel only shows the title and its destination is always empty.
 */
public class SelectionPanel extends ScheduleEditPanel
{
    public SelectionPanel(EventDispatcher5 eventDispatcher)
    {
        super(eventDispatcher);
        JComponent title = new JLabel(UIRes.OBM_UI_RES.getString("V_SYSTATE"));
        title.setFont(Fonts.TITLE);
        addOption(title);
        revalidateOptions();
    }

    public final String getDestination()
    {
        return "";
    }

    public final void setDestination(String destination)
    {
    }
}
