/*
 * Border that draws a shadow line along the top and left edges and a highlight line along the
 * right edge, matching its insets: 1 on top, left and right, 0 at the bottom.
 */
package unnamed;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.plaf.UIResource;

class TopLeftBorder extends AbstractBorder implements UIResource
{

    final Insets insets;

    private final TitledPanel panel;

    TopLeftBorder( final TitledPanel panel)
    {
        this.panel = panel;
        this.insets = new Insets(1,1,0,1);
    }

    public final Insets getBorderInsets(Component c)
    {
        return insets;
    }

    public final void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
    {
        // Translating to the border origin lets the lines use coordinates from 0; the translation
        // is undone at the end.
        g.translate(x,y);

        g.setColor( UIManager.getColor("controlShadow"));
        g.drawLine( 0, 0, w - 1, 0);
        g.drawLine( 0, 0, 0, h-1);

        g.setColor( UIManager.getColor("controlLtHighlight"));

        g.drawLine( w-1, 0, w-1, h-1);

        g.translate(-x,-y);
    }

}
