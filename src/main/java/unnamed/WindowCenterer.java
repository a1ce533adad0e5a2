/*
 * Centers a window on the screen using its current size, so the window should be sized before the
 * call.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;

public class WindowCenterer {
    public WindowCenterer() {
    }

    public static final void centerOnScreen(Window window) {
        Dimension size = window.getSize();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        int x = 0;
        // A window as wide or tall as the screen is pinned to 0 on that axis; a 1920-wide screen
        // and 800-wide window give x = 560.
        if (screenSize.width > size.width) {
            x = (screenSize.width - size.width) / 2;
        }

        int y = 0;
        if (screenSize.height > size.height) {
            y = (screenSize.height - size.height) / 2;
        }

        window.setLocation(x, y);
    }
}
