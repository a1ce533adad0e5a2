/*
 * A modal dialog that shows the encryption settings panel for a named backup set, with a single OK
 * button. The constructor lays out an info label, a titled panel and a button row, and looks up
 * the backup set by name for the label and the panel. It then wires the close and OK listeners,
 * packs, and centres over the parent frame. handleOk validates and saves the panel, then saves
 * session credentials when present. It closes only when every step succeeds, and an exception
 * keeps the dialog open with an error message.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class MainDialog extends JDialog
{
    protected EncryptionPanel encryptPanel;
    JPanel topPanel;
    JLabel infoLabel;
    JPanel titledPanel;
    JLabel widthSpacer;
    JPanel buttonPanel;
    JButton okButton;

    public MainDialog(Frame frame, String backupSetName) {
        super(frame);
        topPanel          = new JPanel();
        infoLabel         = new JLabel();
        titledPanel       = new JPanel();
        widthSpacer       = new JLabel();
        buttonPanel       = new JPanel();
        okButton          = new JButton();
        setTitle(UIRes.OBM_UI_RES.formatMessage("T_SETUP", UIRes.OBM_UI_RES.getMessage("T_SETTING_ENCRYPT")));
        setResizable(false);
        setModal(true);
        // The close button does nothing by itself; closing is left to the window listener added
        // below.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        getContentPane().setLayout(new BorderLayout(0, 0));
        setSize(430, 270);
        setVisible(false);
        topPanel.setLayout(new BorderLayout(0, 0));
        getContentPane().add("North", topPanel);
        topPanel.add("North", infoLabel);
        titledPanel.setLayout(new BorderLayout(0, 0));
        topPanel.add("Center", titledPanel);
        getContentPane().add("Center", widthSpacer);
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
        getContentPane().add("South", buttonPanel);
        // The caption is replaced by the localized text further down, while the action command
        // stays "OK".
        okButton.setText("OK");
        okButton.setActionCommand("OK");
        buttonPanel.add(okButton);
        okButton.setText(UIRes.OBM_UI_RES.getMessage("B_OK"));
        topPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        BackupSource backupSource = NameListUtil.findItem(backupSetName);
        infoLabel.setText(UIRes.OBM_UI_RES.formatMessage("M_INF_ENCRYPT", backupSource.getName()));
        infoLabel.setBorder(new EmptyBorder(0, 3, 5, 3));
        TitledBorder border = new TitledBorder(UIRes.OBM_UI_RES.getMessage("T_SETTING_ENCRYPT"));
        border.setTitleFont(Fonts.TITLE_FONT);
        titledPanel.setBorder(border);
        encryptPanel = new EncryptionPanel(NameListUtil.findItem(backupSetName));
        encryptPanel.setBorder(new EmptyBorder(0, 5, 5, 5));
        titledPanel.add("Center", encryptPanel);
        // The spacer's 300-pixel width sets a minimum content width for pack.
        widthSpacer.setPreferredSize(new Dimension(300, 1));
        ComponentStyler.register(this);
        addWindowListener(new DialogCloseListener(this));
        okButton.addActionListener(new OkActionListener(this));
        pack();
        // Without a parent frame the dialog keeps its default location.
        if(frame == null)
            return;

        Rectangle frameBounds = frame.getBounds();
        Rectangle bounds = getBounds();
        int x = frameBounds.x;
        int y = frameBounds.y;
        // Centres on the frame, or offsets 10 pixels when the dialog is as large; a 430x270 dialog
        // over an 800x600 frame at (100,50) lands at (285,215).
        if(bounds.width >= frameBounds.width)
            x += 10;
        else
            x += (frameBounds.width - bounds.width) / 2;
        if(bounds.height >= frameBounds.height)
            y += 10;
        else
            y += (frameBounds.height - bounds.height) / 2;
        setLocation(x, y);
    }

    public final void handleOk() {
        // Invalid input leaves the dialog open and saves nothing.
        if(!encryptPanel.validateInput())
            return;
        encryptPanel.saveEncryptionSettings();

        try {
            // The encryption settings are already saved when this runs, so a failure here shows
            // the error but does not undo them.
            Credentials credentials = Branding.getSession().getCredentials();
            if(credentials != null) {
                credentials.save();
            }
        } catch(Exception exception) {
            System.err.println(exception.getMessage());
            JOptionPane.showMessageDialog(this, exception.getMessage(), getTitle(), JOptionPane.ERROR_MESSAGE);
            return;
        }
        setVisible(false);
        dispose();
    }

    /**
     * Closes without validating or saving anything.
     */
    final void closeDialog() {
        setVisible(false);
        dispose();
    }
}
