package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * This class is used to display status text and keyed labels in a status
 * bar.
 *
 */
public class StatusPanel2
        extends JPanel
{
    public StatusPanel2()
    {
        // BorderLayout with no gaps lets the status label fill the Center and the tag panel sit
        // flush at the East edge.
        setLayout(new BorderLayout(0, 0));

        setSize(400, 20);

        add("Center", statusLabel);
        tagPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 2, 0));
        add("East", tagPanel);

        statusLabel.setBorder(labelBorder);
        // The negative right inset pulls the last tag two pixels past the panel edge.
        tagPanel.setBorder(new EmptyBorder(0, 0, 0, -2));

        // The tag panel is only shown once the first label is added.
        remove(tagPanel);
    }

    // CLASS MEMBERS:
    protected Hashtable labels = new Hashtable();
    JLabel statusLabel = new JLabel();
    JPanel tagPanel = new JPanel();
    Border labelBorder = BorderFactory.createCompoundBorder(new StatusPanelBorder(this),
            BorderFactory.createEmptyBorder(0, 2, 0, 2));

	public static final Color ERROR_COLOR = new Color(0xAA, 0x11, 0x33);	
    public static final Color OK_COLOR = new Color(0x33, 0x77, 0x33);	

    // METHODS:

    /**
     * Adds a label, or updates its text if the key exists.
     * Null keys are ignored.
     *
     * @param _key String
     * @param _value String
     */
    public final void putLabel(String _key, String _value)
    {
        if (_key == null)
        {
            return;
        }

        // An existing key keeps its label and only takes the new text, so a key never gets two
        // labels.
        if (this.labels.containsKey(_key))
        {
            setLabelText(_key, _value);
            return;
        }

        JComponent label = new JLabel(_value);
        label.setBorder(this.labelBorder);
        this.labels.put(_key, label);
        // The tag panel is removed in the constructor, so it is added back only when the first
        // label arrives; later labels skip this.
        if (this.tagPanel.getComponentCount() == 0)
        {
            this.add("East", this.tagPanel);
        }
        this.tagPanel.add(label);
    }


    /**
     * Sets the value of a label. Null keys are ignored.
     *
     * @param _key String
     * @param _newVal String
     */
    public final void setLabelText(String _key, String _newVal)
    {
        if (_key == null)
        {
            return;
        }

        JLabel label = (JLabel) this.labels.get(_key);
        // Unknown keys are ignored, so this never creates a label; use putLabel for that.
        if (label == null)
        {
            return;
        }
        label.setText(_newVal);
    }


    /**
     * Set the status text
     *
     * @param _text String
     */
    public final void setStatusText(String _text)
    {
        // Resets the color to black, undoing any earlier ERROR_COLOR or OK_COLOR.
        setStatus(Color.black, _text);
    }


    /**
     * Set the status text color and text
     *
     * @param _color Color
     * @param _text String
     */
    public final void setStatus(Color _color, String _text)
    {
        this.statusLabel.setForeground(_color);
        this.statusLabel.setText(_text);
    }
}
