/*
 * Modal dialog that asks which of two backup kinds to use for one backup source. The choice is
 * offered as two grouped radio buttons above OK and Cancel. Because the dialog is modal,
 * setVisible(true) blocks the caller until the dialog is hidden. captureSelection copies the
 * chosen button's action command into selectedCommand and hideDialog hides the dialog. After
 * showing returns, getSelectedCommand gives that command, or null if captureSelection never ran.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Rectangle;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

public class BackupTypeDialog
    extends JDialog
{
    /**
     * Null until captureSelection runs; it then holds the action command of the radio button
     * selected at that moment.
     */
    protected         String selectedCommand = null;

    JPanel        topPanel        = new JPanel();
    JPanel        groupPanel      = new JPanel();
    JPanel        radioPanel      = new JPanel();
    JRadioButton  defaultRadio    = new JRadioButton();
    JRadioButton  secondRadio     = new JRadioButton();
    JLabel        infoLabel       = new JLabel();
    JPanel        buttonPanel     = new JPanel();
    JButton       okButton        = new JButton();
    JButton       cancelButton    = new JButton();

    ButtonGroup   radioGroup      = new ButtonGroup();

    /**Construct the dialog*/
    public BackupTypeDialog(Frame parent, BackupSource item)
    {
        super(parent);
        setTitle(UIRes.OBM_UI_RES.getString("T_BackupType_Select")+" ("+item.getName()+")");
        setResizable( false );
        // Modal, so showing the dialog blocks the calling thread until the dialog is hidden again.
        setModal(true);
        // Closing the window does not hide the dialog by itself; the window listener registered
        // below decides what happens.
        this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        getContentPane().setLayout( new BorderLayout( 0, 0 ) );
        // This size lasts only until pack() in centerOver recomputes it from the components'
        // preferred sizes.
        setSize(300, 400);
        setVisible(false);
        topPanel.setLayout( new BorderLayout( 0, 5 ) );
        getContentPane().add( BorderLayout.NORTH, topPanel );
        groupPanel.setLayout( new BorderLayout( 0, 0 ) );
        topPanel.add( BorderLayout.CENTER, groupPanel );
        radioPanel.setLayout( new GridLayout( 0, 1, 0, 0 ) );
        groupPanel.add( BorderLayout.CENTER, radioPanel );
        // Preselecting the first button means the group has a selection from the start, so
        // captureSelection has a model to read.
        defaultRadio.setSelected( true );
        radioPanel.add( defaultRadio );
        radioPanel.add( secondRadio );
        getContentPane().add( BorderLayout.CENTER, infoLabel );
        buttonPanel.setLayout( new FlowLayout( FlowLayout.CENTER, 5, 5 ) );
        getContentPane().add( BorderLayout.SOUTH, buttonPanel );
        // These texts are replaced by the localized ones below, but the action commands OK and
        // Cancel stay the same in every language.
        okButton.setText( "OK" );
        okButton.setActionCommand( "OK" );
        buttonPanel.add( okButton );
        cancelButton.setText( "Cancel" );
        cancelButton.setActionCommand( "Cancel" );
        buttonPanel.add( cancelButton );

        defaultRadio.setFont( Fonts.btFont );
        secondRadio.setFont( Fonts.btFont );
        okButton.setFont( Fonts.btFont );
        cancelButton.setFont( Fonts.btFont );

        okButton.setText( UIRes.OBM_UI_RES.getString("B_OK") );
        cancelButton.setText( UIRes.OBM_UI_RES.getString("B_CANCEL") );

        topPanel.setBorder(new EmptyBorder(5,5,10,5));
        groupPanel.setBorder(BackupSetController.createTitledBorder(UIRes.OBM_UI_RES.getString("T_BACKUP")));
        radioPanel.setBorder(new EmptyBorder(0,5,5,5));
        // A label 300 by 1 pixels in the center keeps the packed dialog at least 300 pixels wide
        // without showing anything.
        infoLabel.setPreferredSize(new Dimension(300,1));
        buttonPanel.setBorder(new EmptyBorder(0,0,0,0));

        // Grouping the buttons makes them mutually exclusive, so selecting one clears the other.
        radioGroup.add(defaultRadio);
        radioGroup.add(secondRadio);

        addWindowListener(new SourceWindowCloseListener(this));
        okButton.addActionListener(new PanelActionListener3(this));
        cancelButton.addActionListener(new PuActionListener(this));
    }

    protected final void centerOver(Frame owner)
    { pack();
        Rectangle parentBounds = owner.getBounds();
        Rectangle bounds = getBounds();
        int top=0, left=0;
        left = parentBounds.x;
        top = parentBounds.y;

        // Example: a parent at x = 100 with width 800 and a dialog of width 300 give left = 100 +
        // 250 = 350. A dialog as wide as the parent or wider is placed 10 pixels in from the
        // parent's edge instead. The height is handled the same way.
        if (bounds.width >= parentBounds.width) {
            left += 10;
        } else {
            left += (parentBounds.width - bounds.width)/2;
        }

        if (bounds.height >= parentBounds.height) {
            top += 10;
        }
        else
        {
            top += (parentBounds.height - bounds.height)/2;
        }

        setLocation(left,top);
    }


    public final String getSelectedCommand() {
        return (this.selectedCommand);
    }

    protected final void captureSelection() {
        // Reads the action command from the model of the currently selected button in the group.
        this.selectedCommand = radioGroup.getSelection().getActionCommand();
    }

    protected final void hideDialog() {
        this.setVisible( false );
    }

}
