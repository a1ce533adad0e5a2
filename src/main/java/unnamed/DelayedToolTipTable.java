/*
 * A table whose tooltips are multi-line tooltips created with a vertical offset of 400.
 */
package unnamed;

import javax.swing.JTable;
import javax.swing.JToolTip;

class DelayedToolTipTable extends JTable {
    private final LogTablePane owner;

    DelayedToolTipTable(LogTablePane owner) { this.owner = owner; }

    public final JToolTip createToolTip() {
        MultiLineToolTip tip = new MultiLineToolTip();
        tip.setOffsetY(400);
        return tip;
    }
}
