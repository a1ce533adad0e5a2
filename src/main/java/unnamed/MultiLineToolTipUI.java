/*
 * Tool tip look that draws the tip text with a JTextArea through a CellRendererPane, so long text
 * can wrap over several lines. createUI hands every tool tip the one shared instance, and the text
 * area is a static field. getPreferredSize builds and sizes a new area from the current tip text
 * and paint draws that same area, so sizing has to run before painting. installUI overwrites
 * currentToolTip and rendererPane for each tool tip installed.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.font.FontRenderContext;

import javax.swing.BorderFactory;
import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.JToolTip;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicToolTipUI;

class MultiLineToolTipUI
        extends BasicToolTipUI {
    static int margin = 4;

    static MultiLineToolTipUI sharedInstance
            = new MultiLineToolTipUI();

    static JToolTip currentToolTip;

    protected CellRendererPane rendererPane;

    private static JTextArea textArea;

    public MultiLineToolTipUI() {
        super();
    }

    public static final ComponentUI createUI(JComponent c) {
        return sharedInstance;
    }

    public final void installUI(JComponent c) {
        super.installUI(c);
        currentToolTip = (JToolTip) c;
        rendererPane = new CellRendererPane();
        c.add(rendererPane);
    }

    public final void uninstallUI(JComponent c) {
        super.uninstallUI(c);
        c.remove(rendererPane);
    }

    public final void paint(Graphics g, JComponent c) {
        Dimension size = c.getSize();
        textArea.setBackground(c.getBackground());
        rendererPane.paintComponent(g, textArea, c, 1, 1,
                size.width - 1, size.height - 1, true);
    }

    public final Dimension getPreferredSize(JComponent c) {
        String tipText = ((JToolTip) c).getTipText();
        if (tipText == null) {
            return new Dimension(0, 0);
        }
        // A new area replaces the shared one on each size request, and the renderer pane is
        // emptied so only this area is held in it.
        textArea = new JTextArea(tipText);
        textArea.setBorder(BorderFactory.createEmptyBorder(0, margin, 0, margin));
        textArea.setFont( Fonts.defaultFont);
        rendererPane.removeAll();
        rendererPane.add(textArea);
        textArea.setWrapStyleWord(true);

        // getOffsetY is used as a pixel width cap and getOffsetX as a column count. A positive
        // column count wins over the width, and with neither set the text does not wrap. The cast
        // requires the component to be a MultiLineToolTip.
        int width = ( (MultiLineToolTip) c).getOffsetY();
        int columns = ( (MultiLineToolTip) c).getOffsetX();

        if (columns > 0) {
            textArea.setColumns(columns);
            textArea.setSize(0, 0);
            textArea.setLineWrap(true);
            textArea.setSize(textArea.getPreferredSize());
        }
        else if (width > 0) {
            textArea.setLineWrap(true);
            Dimension dim = textArea.getPreferredSize();
            Font f = textArea.getFont();
            FontRenderContext frc = new FontRenderContext(f.getTransform(), false, false);
            // Example: text measuring 180 pixels becomes 188 with the two 4-pixel margins. With a
            // cap of 150 the width is set to 150 and the text wraps; with a cap of 200 it stays
            // 188.
            int metricWidth = (int) f.getStringBounds(tipText, frc).getWidth() + (margin * 2 );
            dim.width = metricWidth > width ? width : metricWidth;
            dim.height++;
            textArea.setSize(dim);
        }
        else {
            textArea.setLineWrap(false);
        }
        Dimension dim = textArea.getPreferredSize();

        // Need this to make enough room (avoids clipping)
        dim.height++;
        dim.width++;
        return dim;
    }

    public final Dimension getMinimumSize(JComponent c) {
        return getPreferredSize(c);
    }

    public final Dimension getMaximumSize(JComponent c) {
        return getPreferredSize(c);
    }
}
