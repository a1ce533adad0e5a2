package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

/**
 * Modal dialog that restores the files selected on the Restore tab from the backup server, either
 * to their original location or below another folder, and shows the progress. The restore runs
 * on its own thread (OnlineRestoreTask); existing files are confirmed one by one
 * (OverwriteConfirmDialog), and a wrong encryption key is asked for again (PasswordRequestDialog).
 * RestoreProgress shows the restore's events in the log table and the labels below.
 */
public class RestoreDialog extends JDialog {

    BackupSet backupSet = null;
    ProgressEventMulticaster monitor = null;
    ButtonGroup typeGroup = new ButtonGroup();

    /**
     * Shared by every RestoreDialog, so it opens at the folder chosen last.
     */
    static final JFileChooser fileChooser = new JFileChooser();

    JPanel mainPanel = new JPanel();
    JPanel destinationPanel = new JPanel();
    JPanel pathPanel = new JPanel();
    JPanel progressPanel = new JPanel();
    JPanel statusPanel = new JPanel();
    JPanel labelPanel = new JPanel();
    JPanel valuePanel = new JPanel();
    JPanel bottomPanel = new JPanel();
    JPanel buttonPanel = new JPanel();
    JPanel southPanel = new JPanel();

    JRadioButton originalRadio = new JRadioButton();
    JRadioButton dirRadio = new JRadioButton();
    JTextField pathField = new JTextField();
    JButton browseButton = new JButton();
    JButton startButton = new JButton();
    JButton stopButton = new JButton();
    JButton closeButton = new JButton();

    JLabel bsetLabel = new JLabel();
    JLabel statusLabel = new JLabel();
    JLabel totalTitle = new JLabel( UIRes.OBM_UI_RES.getString( "RESTORE_MGR_TOTAL_TIME_TITLE"));
    JLabel currentTitle = new JLabel( UIRes.OBM_UI_RES.getString( "RESTORE_MGR_CURRENT_TITLE"));
    JLabel saveToTitle = new JLabel( UIRes.OBM_UI_RES.getString( "RESTORE_MGR_SAVING_TO_TITLE"));
    JLabel speedTitle = new JLabel( UIRes.OBM_UI_RES.getString( "RESTORE_MGR_SPEED_TITLE"));

    // The value labels and texts RestoreProgress fills in.
    LogTablePanel logView = new LogTablePanel();
    JLabel totalLabel = new JLabel();
    JLabel currentLabel = new JLabel();
    JLabel saveToLabel = new JLabel();
    JLabel speedLabel = new JLabel();
    JProgressBar progressBar = new JProgressBar();

    final String startRestoreMessage = UIRes.OBM_UI_RES.getString( "RESTORE_MGR_START_MSG");
    final String endRestoreMessage = UIRes.OBM_UI_RES.getString( "RESTORE_MGR_END_MSG");
    final String currentFileFormat = UIRes.OBM_UI_RES.getString( "RESTORE_MGR_DOWNLOADING");
    final String fileDownloadedFormat = UIRes.OBM_UI_RES.getString( "RESTORE_MGR_FILE_DOWNLOADED");
    final String saveToFormat = UIRes.OBM_UI_RES.getString( "RESTORE_MGR_SAVE_LOC");
    final String speedFormat = UIRes.OBM_UI_RES.getString( "RESTORE_MGR_DOWNLOAD_SPEED");
    final String totalProgressFormat = UIRes.OBM_UI_RES.getString( "RESTORE_MGR_TOTAL_DOWNLOAD");
    final String currentProgressFormat = UIRes.OBM_UI_RES.getString( "RESTORE_MGR_CURRENT_DOWNLOAD");
    final String hourUnit = UIRes.OBM_UI_RES.getString( "HOUR");
    final String minuteUnit = UIRes.OBM_UI_RES.getString( "MINUTE");
    final String secondUnit = UIRes.OBM_UI_RES.getString( "SECOND");

    ForwardingActionListener actionHandler = new ForwardingActionListener( this);
    ProgressItemListener itemHandler = new ProgressItemListener( this);

    public RestoreDialog( Frame parent, BackupSet bset) {
        super( parent);
        this.backupSet = bset;
        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
        finishSetup();
    }

    private final void buildLayout() {
        setTitle( UIRes.OBM_UI_RES.getString( "RESTORE_FILES"));
        // The dialog is modal, so setVisible(true) blocks the caller until it is closed.
        setModal( true);
        addWindowListener( new WindowCloseHandler( this));
        getContentPane().setLayout( new BorderLayout());

        // "Backup Set: name" from the profile, or the id when the set is not known.
        String id = backupSet == null ? "" : backupSet.getDescription();
        BackupSource source = Branding.getSession().getSession().getBackupSource( id);
        String name = source != null ? source.getName() : UIRes.OBM_UI_RES.format( "UNKNOWN_BSET_NAME", id);
        bsetLabel.setText( UIRes.OBM_UI_RES.format( "P_COLON", UIRes.OBM_UI_RES.getString( "C_BSET")) + " " + name);

        originalRadio.setText( UIRes.OBM_UI_RES.getString( "LOCATION_ORIGINAL"));
        dirRadio.setText( UIRes.OBM_UI_RES.getString( "LOCATION_ALT"));
        originalRadio.addItemListener( itemHandler);
        dirRadio.addItemListener( itemHandler);
        typeGroup.add( originalRadio);
        typeGroup.add( dirRadio);
        pathField.addKeyListener( new KeyReleaseAdapter( this));
        browseButton.setText( UIRes.OBM_UI_RES.getString( "B_BROWSE"));
        browseButton.addActionListener( actionHandler);

        pathPanel.setLayout( new GridBagLayout());
        pathPanel.add( dirRadio, new GridBagConstraints( 0, 0, 1, 1, 0.0d, 0.0d,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 0, 0), 0, 0));
        pathPanel.add( pathField, new GridBagConstraints( 1, 0, 1, 1, 1.0d, 0.0d,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets( 0, 5, 0, 0), 0, 0));
        pathPanel.add( browseButton, new GridBagConstraints( 2, 0, 1, 1, 0.0d, 0.0d,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets( 0, 5, 0, 0), 0, 0));

        destinationPanel.setLayout( new GridLayout( 0, 1));
        destinationPanel.setBorder( BorderFactory.createCompoundBorder(
                new TitledBorder( BorderFactory.createEtchedBorder( Color.white, new Color( 148, 145, 140)),
                        UIRes.OBM_UI_RES.getString( "RESTORE_TO")),
                BorderFactory.createEmptyBorder( 0, 5, 5, 5)));
        destinationPanel.add( originalRadio);
        destinationPanel.add( pathPanel);

        labelPanel.setLayout( new GridLayout( 0, 1));
        labelPanel.add( totalTitle);
        labelPanel.add( currentTitle);
        labelPanel.add( saveToTitle);
        labelPanel.add( speedTitle);
        valuePanel.setLayout( new GridLayout( 0, 1));
        valuePanel.add( totalLabel);
        valuePanel.add( currentLabel);
        valuePanel.add( saveToLabel);
        valuePanel.add( speedLabel);
        statusPanel.setLayout( new BorderLayout( 2, 0));
        statusPanel.add( labelPanel, BorderLayout.WEST);
        statusPanel.add( valuePanel, BorderLayout.CENTER);

        progressPanel.setLayout( new BorderLayout( 0, 5));
        progressPanel.add( logView, BorderLayout.CENTER);
        progressPanel.add( progressBar, BorderLayout.SOUTH);

        JPanel topPanel = new JPanel( new BorderLayout( 0, 5));
        topPanel.add( bsetLabel, BorderLayout.NORTH);
        topPanel.add( destinationPanel, BorderLayout.CENTER);

        JPanel centerPanel = new JPanel( new BorderLayout( 0, 5));
        centerPanel.setBorder( BorderFactory.createEmptyBorder( 5, 5, 0, 5));
        centerPanel.add( topPanel, BorderLayout.NORTH);
        centerPanel.add( progressPanel, BorderLayout.CENTER);
        centerPanel.add( statusPanel, BorderLayout.SOUTH);

        startButton.setText( UIRes.OBM_UI_RES.getString( "T_START"));
        stopButton.setText( UIRes.OBM_UI_RES.getString( "T_STOP"));
        closeButton.setText( UIRes.OBM_UI_RES.getString( "CLOSE"));
        startButton.addActionListener( actionHandler);
        stopButton.addActionListener( actionHandler);
        closeButton.addActionListener( actionHandler);
        buttonPanel.setLayout( new FlowLayout( FlowLayout.RIGHT, 5, 0));
        buttonPanel.add( startButton);
        buttonPanel.add( stopButton);
        bottomPanel.setLayout( new BorderLayout());
        bottomPanel.setBorder( BorderFactory.createEmptyBorder( 5, 7, 5, 2));
        bottomPanel.add( closeButton, BorderLayout.WEST);
        bottomPanel.add( buttonPanel, BorderLayout.CENTER);

        mainPanel.setLayout( new BorderLayout());
        mainPanel.add( centerPanel, BorderLayout.CENTER);
        mainPanel.add( bottomPanel, BorderLayout.SOUTH);

        statusLabel.setBorder( BorderFactory.createCompoundBorder(
                BorderFactory.createBevelBorder( BevelBorder.LOWERED, UIManager.getColor( "Panel.background"),
                        Color.white, UIManager.getColor( "Panel.background"), new Color( 148, 145, 140)),
                BorderFactory.createEmptyBorder( 0, 2, 0, 2)));
        // A single space keeps the status bar one text line high before the first message.
        statusLabel.setText( " ");
        southPanel.setLayout( new BorderLayout());
        southPanel.setBorder( BorderFactory.createEmptyBorder( 1, 1, 1, 1));
        southPanel.add( statusLabel, BorderLayout.CENTER);

        getContentPane().add( mainPanel, BorderLayout.CENTER);
        getContentPane().add( southPanel, BorderLayout.SOUTH);
    }

    private final void finishSetup() {
        setSize( 600, 500);
        fileChooser.setFileSelectionMode( JFileChooser.DIRECTORIES_ONLY);
        fileChooser.setDialogTitle( UIRes.OBM_UI_RES.getString( "T_SelectDir"));
        ComponentStyler.applyStyle( fileChooser);
        originalRadio.setSelected( true);
        setControlsEnabled( true);
        WindowCenterer.centerOnScreen( this);
    }

    /**
     * Enabled means idle: Start and the destination controls follow the chosen destination, and
     * Stop is on only while a restore runs. With another location, Start needs a path.
     */
    protected final void setControlsEnabled( boolean isEnabled) {
        originalRadio.setEnabled( isEnabled);
        dirRadio.setEnabled( isEnabled);
        boolean toDir = dirRadio.isSelected();
        pathField.setEnabled( isEnabled && toDir);
        pathField.setBackground( UIManager.getColor( isEnabled && toDir ? "TextField.background" : "Panel.background"));
        browseButton.setEnabled( isEnabled && toDir);
        startButton.setEnabled( isEnabled && (!toDir || !"".equals( pathField.getText())));
        stopButton.setEnabled( !isEnabled);
        closeButton.setEnabled( true);
    }

    /**
     * Shows the file being downloaded in the status bar.
     */
    protected final void showCurrentFile( String text) {
        if (text == null || "".equals( text)) {
            return;
        }
        statusLabel.setText( text);
    }

    /**
     * Called once the restore has ended: fills the progress bar and shows the end message.
     */
    protected final void finish() {
        progressBar.setValue( progressBar.getMaximum());
        statusLabel.setText( endRestoreMessage);
    }

    protected final void browseDirectory() {
        if (fileChooser.showDialog( this, UIRes.OBM_UI_RES.getString( "B_OK")) == JFileChooser.APPROVE_OPTION) {
            File select = fileChooser.getSelectedFile();
            pathField.setText( select.getAbsolutePath());
            startButton.setEnabled( true);
        }
    }

    /**
     * Runs the restore on its own thread, so the modal dialog stays responsive.
     */
    protected final void startRestore() {
        if (backupSet == null || monitor != null) {
            return;
        }
        String localDir = dirRadio.isSelected() ? pathField.getText() : "";
        setControlsEnabled( false);
        monitor = new ProgressEventMulticaster();
        new Thread( new Runner( this, localDir), "[Thread][RestoreDialog]").start();
    }

    /**
     * The restore stops before its next file; the restore engine looks for this status message.
     */
    protected final void stopRestore() {
        ProgressEventMulticaster m = monitor;
        if (m == null) {
            return;
        }
        m.fireShowStatus( AppConfigContext.getResources().getString( "PRESS_STOP_BUTTON_MSG"));
    }

    private final void closeDialog() {
        stopRestore();
        setVisible( false);
        dispose();
    }

    public final void handleAction( ActionEvent e) {
        Object source = e.getSource();
        if (source == browseButton) {
            browseDirectory();
        } else if (source == startButton) {
            startRestore();
        } else if (source == stopButton) {
            stopRestore();
        } else if (source == closeButton) {
            closeDialog();
        }
    }

    /**
     * Only SELECTED events count; the DESELECTED event of the other radio is ignored.
     */
    public final void onItemChanged( ItemEvent e) {
        if (e.getStateChange() != ItemEvent.SELECTED) {
            return;
        }
        setControlsEnabled( monitor == null);
    }

    /**
     * Runs on key release, so the text already holds the key just typed.
     */
    public final void handleKeyReleased( KeyEvent e) {
        startButton.setEnabled( monitor == null && !"".equals( pathField.getText()));
    }

    public final void onWindowClosing( WindowEvent e) {
        closeDialog();
    }

    /**
     * Runs one restore and then returns the dialog to idle; the restore log is written to
     * logDir/<set>.restore/<time>.log.
     */
    static final class Runner implements Runnable {
        private final RestoreDialog owner;
        private final String localDir;

        Runner( RestoreDialog owner, String localDir) {
            this.owner = owner;
            this.localDir = localDir;
        }

        public final void run() {
            AppConfigContext context = Branding.getSession();
            ProgressEventMulticaster monitor = owner.monitor;
            RestoreLog log = new RestoreLog( owner.backupSet.getDescription(), BackupTask.getTimestamp(), context);
            RestoreProgress progress = new RestoreProgress( owner, log);
            monitor.addListener( progress);
            log.startLogging();
            try {
                new OnlineRestoreTask( context, owner.backupSet, localDir, monitor, owner).run();
            } catch (Exception e) {
                monitor.fireShowStatus( e.getMessage());
            } finally {
                // A stopped or failed restore fires no stop event of its own; this one ends the
                // progress display in every case.
                monitor.fireStopRestore( owner.endRestoreMessage);
                monitor.removeListener( progress);
                log.stop();
                SwingUtilities.invokeLater( new Runnable() {
                    public void run() {
                        owner.monitor = null;
                        owner.setControlsEnabled( true);
                    }
                });
            }
        }
    }
}
