/*
 * Shows connection details of a backup set inside the inherited centerPanel: a titled box with the
 * server name on top and label and value columns below it. The constructor builds the components,
 * attaches them and then fills in the values, and refresh() repeats the fill so the labels follow
 * the backup set.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.border.TitledBorder;

/**
 * A BackupSetPanel that renders a SQL Server BackupSource GUI-ly.
 */
public class SqlServerPanel extends BackupSetPanel
{
    /**
     * The title font is set later, in setupState, after the styler is registered.
     */
    TitledBorder sqlBorder =
        new TitledBorder(BorderFactory.createEtchedBorder(
            Color.white,new Color(148, 145, 140)),"Microsoft SQL Server");

    JPanel mainPanel = new JPanel();
    BorderLayout mainLayout2 = new BorderLayout(5, 5);
    JPanel northPanel = new JPanel();
    BorderLayout northLayout = new BorderLayout(5,5);
    JLabel serverLabel = new JLabel();
    JSeparator separator = new JSeparator(JSeparator.HORIZONTAL);
    JPanel labelPanel = new JPanel();
    JPanel fieldPanel = new JPanel();
    /**
     * Zero rows and one column give a single column that grows as labels are added; the field grid
     * adds a 2-pixel vertical gap between rows.
     */
    GridLayout labelLayout = new GridLayout(0,1,0,0);
    JLabel lidLabel = new JLabel();
    JLabel passwordLabel3 = new JLabel();
    GridLayout fieldLayout = new GridLayout(0,1,0,2);
    JLabel serverValueLabel = new JLabel("");
    JLabel lidValueLabel = new JLabel("");
    JLabel passwordValueLabel2 = new JLabel("");

    public SqlServerPanel(BackupSource backupSet)
    {
        super(backupSet);

        // A build failure is only printed, and updateFields still runs afterwards.
        try
        {
            buildComponents();
            setupState();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        updateFields();
    }

    /**
     * Builds this component.
     */
    private final void buildComponents()
    {
        mainPanel.setBorder(BorderFactory.createCompoundBorder(sqlBorder,
            BorderFactory.createEmptyBorder(0,5,5,5)));
        mainPanel.setLayout(mainLayout2);
        northPanel.setLayout(northLayout);
        serverLabel.setText("Server:");
        labelPanel.setLayout(labelLayout);
        lidLabel.setText(UIRes.OBM_UI_RES.getMessage("F_LID"));
        passwordLabel3.setText(UIRes.OBM_UI_RES.getMessage("F_PASSWORD"));
        fieldPanel.setLayout(fieldLayout);
        northPanel.add(serverLabel, BorderLayout.WEST);
        northPanel.add(separator, BorderLayout.SOUTH);
        labelPanel.add(lidLabel);
        labelPanel.add(passwordLabel3);
        mainPanel.add(labelPanel, BorderLayout.WEST);
        mainPanel.add(fieldPanel,BorderLayout.CENTER);
        fieldPanel.add(lidValueLabel);
        fieldPanel.add(passwordValueLabel2);
        mainPanel.add(northPanel,  BorderLayout.NORTH);
        northPanel.add(serverValueLabel,BorderLayout.CENTER);
    }

    /**
     * Common post-GUI build setup.
     */
    private final void setupState()
    {
        // Puts the box at the south side of the panel created by the parent class.
        centerPanel.add("South", mainPanel);
        ComponentStyler.register(this);
        sqlBorder.setTitleFont(Fonts.TITLE);
    }

    /**
     * Refreshes the GUI components using values taken from the
     * backup set.
     */
    protected final void updateFields()
    {
        // Without a backup set, the labels keep their empty initial text.
        if (backupSet == null)
        {
            return;
        }

        // The server name alias goes on top, and the remote path goes beside the login id label.
        serverValueLabel.setText(backupSet.getServerNameAlias());
        lidValueLabel.setText(backupSet.getRemotePath());

        // The password row never shows a stored value, only a fixed mask or nothing.
        if (!"".equals(backupSet.getHostName()))
        {
            passwordValueLabel2.setText("******");
        }
        else
        {
            passwordValueLabel2.setText("");
        }
    }

    /**
     * Refreshes this GUI component.
     */
    protected void refresh()
    {
        // The parent refreshes first, and then the labels are refilled from the current backup
        // set.
        super.refresh();
        updateFields();
    }
}
