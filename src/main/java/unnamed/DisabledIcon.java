package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.FilteredImageSource;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Grey copy of an icon, for disabled buttons and inactive tree nodes. The grey image is made on
 * first paint through GrayscaleFilter, which reads background, so a colour set later still counts.
 */
public class DisabledIcon implements Icon {
    Color background = null;
    private final Icon icon;
    private Image image = null;

    public DisabledIcon(Icon icon) {
        this.icon = icon;
    }

    /**
     * With Color.white the filter turns the default grey background of the icon white.
     */
    public final void setColor(Color color) {
        this.background = color;
        this.image = null;
    }

    public final void setBackgroundColor(Color color) {
        setColor(color);
    }

    public final int getIconWidth() {
        return icon == null ? 0 : icon.getIconWidth();
    }

    public final int getIconHeight() {
        return icon == null ? 0 : icon.getIconHeight();
    }

    public final void paintIcon(Component c, Graphics g, int x, int y) {
        int w = getIconWidth();
        int h = getIconHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        if (image == null) {
            BufferedImage plain = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
            Graphics pg = plain.createGraphics();
            icon.paintIcon(c, pg, 0, 0);
            pg.dispose();
            // ImageIcon waits until the filtered image is complete.
            image = new ImageIcon(Toolkit.getDefaultToolkit().createImage(
                    new FilteredImageSource(plain.getSource(), new GrayscaleFilter(this)))).getImage();
        }
        g.drawImage(image, x, y, c);
    }
}
