/*
 * Abstract Swing frame that adds a bordered status line along the bottom of the content pane and
 * routes Enter, Escape and window closing to either the subclass's onConfirm or a full process
 * exit. The constructor builds the layout once. setInitialSize records a size floor that pack then
 * applies on top of the minimum size. setStatus and setMessage set the status label's text,
 * tooltip and colour. The frame does nothing by itself on close, so the process ends only through
 * handleWindowClosing or handleKeyPress.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;

public abstract class BaseFrame
        extends JFrame
{
    /**
     * Lower bound used by pack. It stays null until setInitialSize gets a non-null value, and
     * while it is null pack uses the plain minimum size.
     */
    protected Dimension preferredSize = null;
    BorderLayout contentLayout = new BorderLayout();
    JPanel statusPanel = new JPanel();
    BorderLayout statusLayout = new BorderLayout();
    JLabel statusLabel = new JLabel();
    
    public BaseFrame()
    {
        initialize();
    }
    
    private final void initialize()
    {
        try
        {
            buildLayout();
        }
        catch(Exception exc)
        {
            // A layout failure is only printed, so construction still finishes with a partly built
            // frame.
            exc.printStackTrace();

        }
    }
    
    private void buildLayout()
    {
        addWindowListener(new WindowCloseListener2(this));
        addKeyListener(new KeyForwarder2(this));
        getContentPane().setLayout(contentLayout);
        statusPanel.setLayout(statusLayout);
        statusLabel.setBorder(BorderFactory.createCompoundBorder(
        BorderFactory.createBevelBorder(BevelBorder.LOWERED, UIManager.getColor("Panel.background"),
        Color.white, UIManager.getColor("Panel.background"), new Color(148, 145, 140)),
        BorderFactory.createEmptyBorder(0, 2, 0, 2)));
        // A single space rather than empty text gives the label a line of text height, so the
        // status bar keeps its height before the first message.
        statusLabel.setText(" ");
        statusPanel.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        // Closing is left to handleWindowClosing, so the close button by itself neither hides nor
        // disposes the frame.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        getContentPane().add(statusPanel, BorderLayout.SOUTH);
        statusPanel.add(statusLabel, BorderLayout.CENTER);
    }
    
    public final void pack()
    {
        // The size is not the preferred layout size. It is the minimum size with each dimension
        // raised separately to preferredSize: a minimum of 300x200 and a preferred size of 400x150
        // give 400x200.
        Dimension dimension = getMinimumSize();
        
        if((dimension != null) && (preferredSize != null))
        {
            if(dimension.height < preferredSize.height)
            {
                dimension.height = preferredSize.height;
            }
            
            if(dimension.width < preferredSize.width)
            {
                dimension.width = preferredSize.width;
            }
        }
        
        setSize(dimension);
    }
    
    public final void setInitialSize(Dimension size)
    {
        if(size == null)
        {
            return;
        }
        
        preferredSize = size;
    }
    
    public final void setStatus(String text, int level)
    {
        // Null or empty text becomes one space, the same as the initial label text, so the bar
        // keeps its height.
        if((text == null) || ("".equals(text)))
        {
            text = " ";
        }
        
        statusLabel.setText(text);
        statusLabel.setToolTipText(text);
        
        Color color = UIManager.getColor("Label.foreground");

        // Only level 1 switches to the fixed custom colour. Any other level, including the 0 that
        // setMessage passes, uses the look-and-feel label foreground.
        if(level == 1)
        {
            color = new Color(170, 17, 51);
        }
        
        statusLabel.setForeground(color);
    }
    
    public final void setMessage(String text)
    {
        setStatus(text, 0);
    }
    
    protected abstract void onConfirm();
    
    /**
     * The frame is hidden and disposed before System.exit(0), so Escape or closing the window ends
     * the whole JVM, not just this window.
     */
    protected final void exitApplication()
    {
        setVisible(false);
        dispose();
        System.exit(0);
    }
    
    /**
     * Enter calls the subclass's onConfirm, Escape exits the application, and every other key is
     * ignored.
     */
    public final void handleKeyPress(KeyEvent keyEvent)
    {
        int i = keyEvent.getKeyCode();
        
        if(i == KeyEvent.VK_ENTER)
        {
            onConfirm();
        }
        else if(i == KeyEvent.VK_ESCAPE)
        {
            exitApplication();
        }
    }
    
    public final void handleWindowClosing(WindowEvent windowEvent)
    {
        exitApplication();
    }
}
