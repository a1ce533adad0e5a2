package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreePath;

/**
 * Drives the desktop program's windows as a user does: opens them with obm, finds their
 * components by type and text, clicks on the event thread and answers the modal dialogs they open.
 */
final class WindowDriver
{
    private WindowDriver()
    {
    }

    /** Starts `obm OBM_HOME CONFIG_HOME` and logs on in its logon window. */
    static MainFrame2 logOn(AppConfigContext context, String password) throws Exception
    {
        obm.main(new String[] { context.getRootDir().getPath(), context.getConfigDir().getPath() });
        LogonFrame logon = waitFor(LogonFrame.class);
        onEdt(() -> logon.passwordField.setText(password));
        SwingUtilities.invokeLater(logon.okButton::doClick);
        return waitFor(MainFrame2.class);
    }

    /** Closes every window and forgets the session, as after the program ended. */
    static void closeAll() throws Exception
    {
        onEdt(() -> {
            for (Window w : Window.getWindows())
            {
                w.dispose();
            }
        });
        Branding.controller = null;
        Branding.setSession(null);
        BackupSetController.setSelectedName(null);
        ResourceBundleBase.setLocale(Locale.getDefault());
    }

    /** Save in the toolbar, answered Yes. */
    static void save(MainFrame2 main) throws Exception
    {
        SwingUtilities.invokeLater(main.saveButton::doClick);
        answer(JOptionPane.YES_OPTION);
        onEdt(() -> {});
    }

    static <T extends Window> T waitFor(Class<T> type) throws Exception
    {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end)
        {
            Window[] windows = Window.getWindows();
            for (int i = windows.length - 1; i >= 0; i--)
            {
                if (type.isInstance(windows[i]) && windows[i].isVisible() && modalLoopsEntered())
                {
                    return type.cast(windows[i]);
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type.getSimpleName() + " opened");
    }

    /**
     * True when every Dialog.show under way has entered its modal loop: a dialog that another
     * thread shows and that is hidden before then never returns from show (java.awt.Dialog).
     */
    private static boolean modalLoopsEntered()
    {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
        {
            for (StackTraceElement frame : stack)
            {
                if (frame.getClassName().equals("java.awt.WaitDispatchSupport") && frame.getMethodName().equals("enter"))
                {
                    break;
                }
                if (frame.getClassName().equals("java.awt.Dialog") && frame.getMethodName().equals("show"))
                {
                    return false;
                }
            }
        }
        return true;
    }

    /** Answers the option pane that is open or opens next, and returns its message. */
    static String answer(int option) throws Exception
    {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end)
        {
            for (Window w : Window.getWindows())
            {
                JOptionPane pane = w instanceof JDialog && w.isVisible() && modalLoopsEntered() ? find((Container) w, JOptionPane.class, null) : null;
                if (pane != null)
                {
                    onEdt(() -> pane.setValue(Integer.valueOf(option)));
                    onEdt(() -> {});
                    return String.valueOf(pane.getMessage());
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no question asked");
    }

    /**
     * Clicks the button and waits for the click to finish. Returns the text of the program's error
     * dialog if the click opened one, after closing it, else null.
     */
    static String click(AbstractButton button) throws Exception
    {
        boolean[] done = new boolean[1];
        SwingUtilities.invokeLater(() -> {
            button.doClick();
            done[0] = true;
        });
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end)
        {
            for (Window w : Window.getWindows())
            {
                if (w instanceof MessageDialog && w.isVisible())
                {
                    MessageDialog dialog = (MessageDialog) w;
                    String[] text = new String[1];
                    onEdt(() -> {
                        text[0] = dialog.messageArea.getText();
                        dialog.dispose();
                    });
                    return text[0];
                }
            }
            onEdt(() -> {});
            if (done[0])
            {
                return null;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the click did not finish");
    }

    /** Clicks the button with the text inside the container; a modal dialog it opens stays open. */
    static void press(Container in, String text) throws Exception
    {
        AbstractButton button = find(in, AbstractButton.class, text);
        if (button == null)
        {
            throw new AssertionError("no button " + text);
        }
        SwingUtilities.invokeLater(button::doClick);
        onEdt(() -> {});
    }

    /** Opens the menus along the path, as the menu bar does, and clicks the last item. */
    static void menu(MainFrame2 main, String... path) throws Exception
    {
        JMenuItem item = menuItem(main, path);
        SwingUtilities.invokeLater(item::doClick);
        onEdt(() -> {});
    }

    /** The item at the end of the path, after each menu on it was opened. */
    static JMenuItem menuItem(MainFrame2 main, String... path) throws Exception
    {
        JMenuItem[] item = new JMenuItem[1];
        onEdt(() -> {
            JMenuBar bar = main.getJMenuBar();
            Component[] level = bar.getComponents();
            for (String name : path)
            {
                item[0] = null;
                for (Component c : level)
                {
                    if (c instanceof JMenuItem && name.equals(((JMenuItem) c).getText()))
                    {
                        item[0] = (JMenuItem) c;
                    }
                }
                if (item[0] == null)
                {
                    throw new AssertionError("no menu item " + name);
                }
                if (item[0] instanceof JMenu)
                {
                    JMenu menu = (JMenu) item[0];
                    for (MenuListener l : menu.getMenuListeners())
                    {
                        l.menuSelected(new MenuEvent(menu));
                    }
                    level = menu.getMenuComponents();
                }
            }
        });
        return item[0];
    }

    /** Selects the node with the label in the main window's backup set tree. */
    static void select(MainFrame2 main, String label) throws Exception
    {
        JTree tree = main.getBackupPanel().tree.tree;
        onEdt(() -> {
            for (int row = 0; row < tree.getRowCount(); row++)
            {
                tree.expandRow(row);
            }
            for (int row = 0; row < tree.getRowCount(); row++)
            {
                if (label.equals(tree.getPathForRow(row).getLastPathComponent().toString()))
                {
                    tree.setSelectionRow(row);
                    return;
                }
            }
            throw new AssertionError("no node " + label);
        });
        onEdt(() -> {});
    }

    /** Opens the file tree down to the folder and clicks the check box of its row. */
    static void check(JTree tree, File folder) throws Exception
    {
        String[] names = folder.getAbsolutePath().substring(1).split("/");
        int[] row = { 0 };
        for (String name : names)
        {
            onEdt(() -> tree.expandRow(row[0]));
            onEdt(() -> {
                int from = row[0] + 1;
                row[0] = -1;
                for (int r = from; r < tree.getRowCount() && row[0] < 0; r++)
                {
                    if (name.equals(tree.getPathForRow(r).getLastPathComponent().toString()))
                    {
                        row[0] = r;
                    }
                }
            });
            if (row[0] < 0)
            {
                throw new AssertionError("no row " + name);
            }
        }
        onEdt(() -> {
            TreePath path = tree.getPathForRow(row[0]);
            tree.scrollPathToVisible(path);
            Rectangle box = tree.getPathBounds(path);
            MouseEvent release = new MouseEvent(tree, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), InputEvent.BUTTON1_MASK,
                box.x + 4, box.y + box.height / 2, 1, false, MouseEvent.BUTTON1);
            for (MouseListener l : tree.getMouseListeners())
            {
                l.mouseReleased(release);
            }
        });
    }

    /**
     * The n-th component of the type inside the container whose text is the given one (any text
     * for null): a button's, label's or text field's text, or a combo box's selected item.
     */
    static <T extends Component> T find(Container in, Class<T> type, String text, int n)
    {
        int[] left = { n };
        return search(in, type, text, left);
    }

    static <T extends Component> T find(Container in, Class<T> type, String text)
    {
        return find(in, type, text, 0);
    }

    private static <T extends Component> T search(Container in, Class<T> type, String text, int[] left)
    {
        Component[] children = in instanceof JMenu ? ((JMenu) in).getMenuComponents() : in.getComponents();
        for (Component c : children)
        {
            if (type.isInstance(c) && c.isShowing() && (text == null || text.equals(text(c))) && left[0]-- == 0)
            {
                return type.cast(c);
            }
            if (c instanceof Container)
            {
                T found = search((Container) c, type, text, left);
                if (found != null)
                {
                    return found;
                }
            }
        }
        return null;
    }

    static String text(Component c)
    {
        if (c instanceof AbstractButton)
            return ((AbstractButton) c).getText();
        if (c instanceof JLabel)
            return ((JLabel) c).getText();
        if (c instanceof JTextComponent)
            return ((JTextComponent) c).getText();
        if (c instanceof JComboBox)
            return String.valueOf(((JComboBox) c).getSelectedItem());
        return null;
    }

    /** Sets a text field's text as typing does: its key listeners hear a key released. */
    static void type(JTextComponent field, String text) throws Exception
    {
        onEdt(() -> {
            field.setText(text);
            java.awt.event.KeyEvent key = new java.awt.event.KeyEvent(field, java.awt.event.KeyEvent.KEY_RELEASED,
                System.currentTimeMillis(), 0, java.awt.event.KeyEvent.VK_A, 'a');
            for (java.awt.event.KeyListener l : field.getKeyListeners())
            {
                l.keyReleased(key);
            }
        });
    }

    static void onEdt(Runnable r) throws Exception
    {
        SwingUtilities.invokeAndWait(r);
    }
}
