/*
 * Options panel whose layout clears the options and adds one title-font label read from the OBM UI
 * resource bundle under MSEXCHANGE_MAILBOX. It has no destination: getDestination returns an empty
 * string and setDestination discards its argument.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import javax.swing.JComponent;
import javax.swing.JLabel;

public class ExchangeMailboxPanel extends SplitOptionsPanel {

    public ExchangeMailboxPanel(EventDispatcher5 eventdispatcher) {
        super(eventdispatcher);
        initLayout();
    }

    protected final void initLayout() {
        JComponent titleLabel = new JLabel(
                UIRes.OBM_UI_RES.getString("MSEXCHANGE_MAILBOX"));
        titleLabel.setFont(Fonts.TITLE);
        clearOptions();
        addOption(titleLabel);
    }

    public final String getDestination() {
        return "";
    }

    public final void setDestination(String destination) {
    }
}
