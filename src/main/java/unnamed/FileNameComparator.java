/*
 * Orders File objects case-insensitively by the display name the browser's file chooser gives
 * them. Both arguments must be File objects, or a ClassCastException is thrown.
 */
package unnamed;

import java.io.File;
import java.util.Comparator;

class FileNameComparator implements Comparator {
    private final FileTreeNode browser;

    FileNameComparator(FileTreeNode browser1) {
        this.browser = browser1;
    }

    public final int compare(Object a, Object b) {
        return FileTreeNode.getFileView(browser).fileChooser.getName((File) a).compareToIgnoreCase(FileTreeNode.getFileView(browser).fileChooser.getName((File) b));
    }
}
