/*
 * Provides a Swing panel for two backup-set options, each shown as a Yes/No radio pair in a titled
 * box. The symlink choice is stored as "Y" or "N" through setActive, and the shadow copy choice as
 * a boolean through setSplitEnabled. The constructor that takes a set selects the buttons from the
 * stored values and then greys out any option the current OS does not support. itemStateChanged
 * writes each new selection straight into the set. The four buttons share one ItemChangeHandler2
 * built with this panel.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

public class SymlinkShadowOptionsPanel extends DocumentModel
{
    // GUI variables
    JPanel mainPanel = new JPanel();
    BorderLayout mainLayout = new BorderLayout();

    JPanel shadowPanel = new JPanel();
    JPanel symlinkPanel = new JPanel();
    BorderLayout symlinkLayout = new BorderLayout();
    BorderLayout shadowLayout = new BorderLayout();
    JLabel symlinkLabel = new JLabel();
    JPanel symlinkRadioPanel = new JPanel();
    FlowLayout symlinkFlow = new FlowLayout();
    ButtonGroup symlinkGroup = new ButtonGroup();
    JRadioButton symlinkNoRadio = new JRadioButton();
    JRadioButton symlinkYesRadio = new JRadioButton();
    JLabel shadowLabel = new JLabel();
    JPanel shadowRadioPanel = new JPanel();
    FlowLayout shadowFlow = new FlowLayout();
    ButtonGroup shadowGroup = new ButtonGroup();
    JRadioButton shadowNoRadio = new JRadioButton();
    JRadioButton shadowYesRadio = new JRadioButton();

    /**
     * Each title carries a platform suffix, and both boxes use the same etched border colours.
     */
    TitledBorder symlinkBorder = new TitledBorder(
        BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),
        UIRes.OBM_UI_RES.getMessage("T_SYMLINK") + " (Linux)");
    TitledBorder shadowBorder = new TitledBorder(
        BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140))
        ,UIRes.OBM_UI_RES.getMessage("SHADOW_COPY") + " (Windows 2003 & XP)");

    ItemChangeHandler2 itemHandler = new ItemChangeHandler2(this);

    /**
     * Builds the layout only. No button is selected and nothing is greyed out. An initialisation
     * failure is printed, and the panel is still created.
     */
    public SymlinkShadowOptionsPanel()
    {
        try
        {
            initComponents();
            initStyle();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public SymlinkShadowOptionsPanel(BackupSource backupSet)
    {
        super(backupSet);

        try
        {
            initComponents();
            initStyle();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        // Listeners were registered in initComponents, so these selections also raise item events
        // on the buttons.
        setSymlinkValue(backupSet.getActive());
        setShadowValue(backupSet.isSplitEnabled());

        boolean symlinkSupported = true;
        boolean shadowSupported = true;

        // On Windows, symlink is always off, and shadow copy is also off on 9x, NT and 2000. On
        // any other OS, shadow copy is off. For example, on Linux symlink stays enabled and shadow
        // copy is disabled.
        if (SystemInfo.isWindows) {
            symlinkSupported = false;

            if (SystemInfo.isWindows9x || SystemInfo.isWindowsNt || SystemInfo.isWindows2000) {
                shadowSupported = false;
            }

        }
        else {
            shadowSupported = false;
        }

        if (symlinkSupported == false) {
            symlinkLabel.setEnabled(false);
            symlinkYesRadio.setEnabled(false);
            symlinkNoRadio.setEnabled(false);
            // Disabled controls still show the stored value. Only the title colour and the enabled
            // state change.
            symlinkBorder.setTitleColor(UIManager.getColor("Label.disabledForeground"));
        }

        if (shadowSupported == false) {
            shadowLabel.setEnabled(false);
            shadowYesRadio.setEnabled(false);
            shadowNoRadio.setEnabled(false);
            shadowBorder.setTitleColor(UIManager.getColor("Label.disabledForeground"));
        }
    }

    private final void initComponents()
    {
        mainPanel.setLayout(mainLayout);
        mainLayout.setVgap(5);

        symlinkPanel.setLayout(symlinkLayout);
        shadowPanel.setLayout(shadowLayout);
        // The empty inner border adds 5 px of padding on the left, bottom and right inside the
        // titled frame.
        symlinkPanel.setBorder(
            BorderFactory.createCompoundBorder(symlinkBorder,
                BorderFactory.createEmptyBorder(0, 5, 5, 5)));
        shadowPanel.setBorder(
            BorderFactory.createCompoundBorder(shadowBorder,
                BorderFactory.createEmptyBorder(0, 5, 5, 5)));

        symlinkLabel.setText(UIRes.OBM_UI_RES.getMessage("F_SYMLINK"));
        symlinkRadioPanel.setLayout(symlinkFlow);
        symlinkFlow.setAlignment(FlowLayout.LEFT);
        symlinkFlow.setVgap(0);
        symlinkNoRadio.setText(UIRes.OBM_UI_RES.getMessage("B_NO"));
        symlinkNoRadio.addItemListener(itemHandler);
        symlinkYesRadio.setText(UIRes.OBM_UI_RES.getMessage("B_YES"));
        symlinkYesRadio.addItemListener(itemHandler);
        // The -5 left and right insets pull the radio row outward to offset FlowLayout's
        // horizontal gap.
        symlinkRadioPanel.setBorder(BorderFactory.createEmptyBorder(0, -5, 0, -5));

        shadowLabel.setText(UIRes.OBM_UI_RES.getMessage("SHADOW_COPY_ENABLE"));
        shadowRadioPanel.setLayout(shadowFlow);
        shadowFlow.setAlignment(FlowLayout.LEFT);
        shadowFlow.setVgap(0);
        shadowNoRadio.setText(UIRes.OBM_UI_RES.getMessage("B_NO"));
        shadowNoRadio.addItemListener(itemHandler);
        shadowYesRadio.setText(UIRes.OBM_UI_RES.getMessage("B_YES"));
        shadowYesRadio.addItemListener(itemHandler);
        shadowRadioPanel.setBorder(BorderFactory.createEmptyBorder(0, -5, 0, -5));

        // contentPanel comes from DocumentModel. The symlink box sits above the shadow box inside
        // mainPanel.
        contentPanel.add(mainPanel, BorderLayout.SOUTH);
        mainPanel.add(shadowPanel, BorderLayout.CENTER);
        mainPanel.add(symlinkPanel, BorderLayout.NORTH);
        symlinkPanel.add(symlinkLabel, BorderLayout.NORTH);
        symlinkPanel.add(symlinkRadioPanel, BorderLayout.CENTER);
        symlinkRadioPanel.add(symlinkYesRadio);
        symlinkRadioPanel.add(symlinkNoRadio);
        // The ButtonGroup makes each Yes/No pair exclusive, so selecting one button deselects the
        // other.
        symlinkGroup.add(symlinkYesRadio);
        symlinkGroup.add(symlinkNoRadio);
        shadowPanel.add(shadowLabel, BorderLayout.NORTH);
        shadowPanel.add(shadowRadioPanel, BorderLayout.CENTER);
        shadowRadioPanel.add(shadowYesRadio);
        shadowRadioPanel.add(shadowNoRadio);
        shadowGroup.add(shadowYesRadio);
        shadowGroup.add(shadowNoRadio);
    }

    private final void initStyle()
    {
        ComponentStyler.applyStyle(mainPanel);
        symlinkBorder.setTitleFont(Fonts.titleFont);
        shadowBorder.setTitleFont(Fonts.titleFont);
    }

    // select the radio buttons from the stored values
    protected final void setSymlinkValue(String value)
    {
        // Any value other than exactly "Y", including null, selects No.
        if ("Y".equals(value))
        {
            symlinkYesRadio.setSelected(true);
        }
        else
        {
            symlinkNoRadio.setSelected(true);
        }
    }

    protected final void setShadowValue(boolean value)
    {
        if(value)
        {
            shadowYesRadio.setSelected(true);
        }
        else
        {
            shadowNoRadio.setSelected(true);
        }
    }

    // save values to DocumentModel
    protected final void saveSymlinkOption(boolean value)
    {
        if(value)
        {
            backupSet.setActive("Y");
        }
        else
        {
            backupSet.setActive("N");
        }
    }

    protected final void saveShadowOption(boolean value)
    {
        backupSet.setSplitEnabled(value);
    }

    /**
     * Only SELECTED events are acted on. The DESELECTED event that the other button in the group
     * raises is ignored, so each change writes to the set once.
     */
    public final void itemStateChanged(ItemEvent e)
    {
        if(e.getStateChange() == ItemEvent.SELECTED)
        {
            Object source = e.getItem();

            if (source == symlinkYesRadio)
            {
                saveSymlinkOption(true);
            }
            else if (source == symlinkNoRadio)
            {
                saveSymlinkOption(false);
            }
            else if (source == shadowYesRadio)
            {
                saveShadowOption(true);
            }
            else if (source == shadowNoRadio)
            {
                saveShadowOption(false);
            }
        }
    }
}
