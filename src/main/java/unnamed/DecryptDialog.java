/*
 * Modal dialog that decrypts one backup set's files, either to their original location or to a
 * directory typed or browsed in a path row, with a key field beside it. The constructor builds the
 * component tree, then reads the backup set and session credentials to fill the set label and
 * store the set. Button and radio events reach onButtonAction and onTypeChanged through shared
 * relay objects, which lead to browseDirectory, startDecrypt, stopDecrypt or closeDialog.
 * startDecrypt hands the dialog to a JobRunner2. setControlsEnabled, setStatus and finish are the
 * methods that update the controls, the status bar and the progress bar.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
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
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

public class DecryptDialog extends JDialog {
  
	/**
	 * Makes the two destination radios mutually exclusive once finishSetup adds both.
	 */
	ButtonGroup typeGroup = new ButtonGroup();
	/**
	 * Registered in buildLayout as the item listener on both destination radios.
	 */
	ItemStateRelay itemHandler = new ItemStateRelay(this);
	/**
	 * One instance serves the Browse, Start, Stop and Close buttons, so onButtonAction must tell
	 * them apart by event source.
	 */
	DelegatingActionListener actionHandler = new DelegatingActionListener( this);
	/**
	 * While this is null, closeDialog and stopDecrypt send no stop request.
	 */
	DecryptEventDispatcher logger = null;
	/**
	 * Stays null unless initialize gets a non-null set and the session has credentials;
	 * startDecrypt does nothing while it is null.
	 */
	JobOptions backupSet = null;
	static String lastLogPath = null;
    /**
     * Static, so every DecryptDialog shares one chooser; finishSetup reapplies its directory-only
     * mode, title and style each time a dialog is built.
     */
    static final JFileChooser fileChooser = new JFileChooser();
  
	JPanel mainPanel = new JPanel();
	JPanel centerPanel = new JPanel();
	JPanel sourcePanel = new JPanel();
    JPanel progressPanel = new JPanel();
    JPanel bsetPanel = new JPanel();
	JPanel buttonPanel = new JPanel();
	JPanel statusPanel = new JPanel();
    JPanel statusValuesPanel = new JPanel();    
	JPanel labelPanel = new JPanel();
	JPanel topPanel = new JPanel();
	JPanel passwordPanel = new JPanel();
	JPanel destWrapper = new JPanel();
    JPanel destinationPanel = new JPanel();
	JPanel pathPanel = new JPanel();
	JPanel southPanel = new JPanel();

    JButton browseButton = new JButton();
	JButton startButton = new JButton();
	JButton stopButton = new JButton();

    JRadioButton dirRadio = new JRadioButton();
    JRadioButton originalRadio = new JRadioButton();
    
    /**
     * Fills the middle of the source panel, between the destination and key controls above and the
     * progress display below.
     */
    LogTablePanel sourceChooser = new LogTablePanel();

    JTextField pathField = new JTextField();
    JPasswordField passwordField = new JPasswordField();
    
    JSeparator separator = new JSeparator( SwingConstants.HORIZONTAL);
    
    JLabel bsetLabel = new JLabel();
	JLabel sourceLabel = new JLabel();
	JLabel currentFileLabel = new JLabel( UIRes.OBM_UI_RES.getString( "DECRYPT_MGR_CURRENT_FILE_TITLE"));
    JLabel currentFileValue = new JLabel();
	JLabel keyLabel = new JLabel( UIRes.OBM_UI_RES.format( "P_COLON", UIRes.OBM_UI_RES.getString( "DECRYPT_KEY")));
	JLabel speedLabel = new JLabel( UIRes.OBM_UI_RES.getString( "DECRYPT_MGR_SPEED_TITLE"));
    JLabel speedValue = new JLabel();
    JLabel statusLabel = new JLabel();
	JLabel savingToLabel = new JLabel( UIRes.OBM_UI_RES.getString( "RESTORE_MGR_SAVING_TO_TITLE"));
    JLabel savingToValue = new JLabel();
    JLabel totalTimeLabel = new JLabel( UIRes.OBM_UI_RES.getString( "DECRYPT_MGR_TOTAL_TIME_TITLE"));
    JLabel totalTimeValue = new JLabel();

    BorderLayout mainLayout = new BorderLayout();
	BorderLayout centerLayout = new BorderLayout();
    BorderLayout sourceLayout = new BorderLayout();
    BorderLayout progressLayout = new BorderLayout();
	BorderLayout bsetLayout = new BorderLayout();
    BorderLayout statusLayout = new BorderLayout();    
    BorderLayout topLayout = new BorderLayout();
    BorderLayout passwordLayout = new BorderLayout();
    BorderLayout destLayout = new BorderLayout();
    BorderLayout southLayout = new BorderLayout();
    BorderLayout contentLayout = new BorderLayout();
	
	FlowLayout buttonLayout = new FlowLayout();
	GridBagLayout pathLayout = new GridBagLayout();

	/**
	 * Zero rows and one column stack the children one per row. The label panel and the value panel
	 * each get four children in the same order, so row n of one lines up with row n of the other.
	 */
	GridLayout statusValuesLayout = new GridLayout( 0, 1);
	GridLayout labelLayout = new GridLayout( 0, 1);
    GridLayout destinationLayout = new GridLayout( 0, 1);
    
    JProgressBar progressBar = new JProgressBar();
 
	/**
	 * These localized texts are looked up once, when the dialog is constructed.
	 */
	final String userInterrupted = UIRes.OBM_UI_RES.getString( "USER_INTERRUPTED");
    final String hourText = UIRes.OBM_UI_RES.getString( "HOUR");
    final String minuteText = UIRes.OBM_UI_RES.getString( "MINUTE");
    final String secondText = UIRes.OBM_UI_RES.getString( "SECOND");
    final String startMsg = UIRes.OBM_UI_RES.getString( "RESTORE_MGR_START_MSG");
    final String endMsg = UIRes.OBM_UI_RES.getString( "RESTORE_MGR_END_MSG");
    final String fileDecryptedMsg = UIRes.OBM_UI_RES.getString( "DECRYPT_MGR_FILE_DECRYPTED");
    final String decryptingText = UIRes.OBM_UI_RES.getString( "DECRYPT_MGR_DECRYPTING");
    final String savingToText = UIRes.OBM_UI_RES.getString( "DECRYPT_MGR_SAVING_TO");
    final String totalTimeText = UIRes.OBM_UI_RES.getString( "DECRYPT_MGR_TOTAL_TIME");
    final String currentFileText = UIRes.OBM_UI_RES.getString( "DECRYPT_MGR_CURRENT_FILE");
    final String downloadSpeedText = UIRes.OBM_UI_RES.getString( "RESTORE_MGR_DOWNLOAD_SPEED");
    final String totalMsg = UIRes.OBM_UI_RES.getString( "DECRYPT_MGR_TOTAL_MSG");

    JPanel bottomPanel = new JPanel();
    BorderLayout bottomLayout = new BorderLayout();
    JButton closeButton = new JButton();

    /**
     * State passed to finish when the worker sees the decrypt has ended.
     */
    static final int COMPLETE = 1;

    // The progress display (DecryptProgress) reads the value labels and texts under these names.
    final JLabel elapsedLabel = totalTimeValue;
    final JLabel remainingLabel = currentFileValue;
    final JLabel saveToLabel = savingToValue;
    final String doneMessage = fileDecryptedMsg;
    final String startMessage = startMsg;
    final String saveToMessage = savingToText;
    final String currentFileMessage = decryptingText;
    final String speedPattern = downloadSpeedText;
    final String elapsedPattern = totalTimeText;
    final String remainingPattern = currentFileText;
    final String finishedMessage = endMsg;
    
    public DecryptDialog( Dialog parent, JobOptions bset) {
      
      super( parent);

      initialize( bset);
   }

   private final void initialize( JobOptions bset) {
      // Layout errors are printed and swallowed. The dialog can still open, possibly incomplete,
      // and the backup set is still read below.
      try {
         buildLayout();
         finishSetup();
      } catch(Exception e) {
         e.printStackTrace();
      }
      // Each early return below leaves the set label blank. A null set or missing credentials also
      // leave backupSet null, so Start then does nothing.
      if (bset == null) {
         return;
      }
      Credentials cred = Branding.getSession().getCredentials();
      if (cred == null) {
         return;
      }
      lastLogPath = Branding.getSession().getLogDir().getPath();
      // Stored before the name check, so a set with a null or empty name can still be started,
      // just with no name shown.
      backupSet = bset;
      String name = bset.getBackupSetName();
      if (name == null || "".equals( name)) {
         return;
      }
      // Example: a found source named Docs of type Files gives the label "Docs (Files)". A name
      // with no matching source is shown through the UNKNOWN_BSET_NAME pattern instead.
      BackupSource source = NameListUtil.findItem( name);
      String bsetName = "";
      if (source != null) {
         bsetName= source.getName() + " " + "(" + source.getBackupType() + ")";
      } else {
         bsetName = UIRes.OBM_UI_RES.format( "UNKNOWN_BSET_NAME", name);
      }
      sourceLabel.setText( bsetName);
   }

   /**
    * The content pane holds mainPanel in the centre and the status bar at the bottom. mainPanel
    * holds the set label above sourcePanel, with Close at the left and Start and Stop at the right
    * below. sourcePanel holds the destination box, key field and separator on top, the log table
    * in the middle, and the progress bar with its label and value rows at the bottom.
    */
   private final void buildLayout() {
   
      getContentPane().setLayout( contentLayout);
      
      statusLabel.setBorder(
         BorderFactory.createCompoundBorder( BorderFactory.createBevelBorder(
	                                                                              BevelBorder.LOWERED,
								      UIManager.getColor( "Panel.background"),
								      Color.white,
	                                                                              UIManager.getColor( "Panel.background"),
	                                                                              new Color( 148, 145, 140)
	                                                                         ),
	                                             BorderFactory.createEmptyBorder( 0, 2, 0, 2)
	                                           ));
      
      // A single space gives the status bar a text line's height before any status is set.
      statusLabel.setText( " ");

      southPanel.setLayout( southLayout);
      
      mainPanel.setLayout( mainLayout);
      
      southPanel.setBorder( BorderFactory.createEmptyBorder( 1, 1, 1, 1));
      
      buttonPanel.setLayout( buttonLayout);

      centerPanel.setLayout( centerLayout);
      
      stopButton.setText( UIRes.OBM_UI_RES.getString( "T_STOP"));
      stopButton.addActionListener( actionHandler);

      // Right alignment keeps Start and Stop at the far right of the bottom row.
      buttonLayout.setAlignment( FlowLayout.RIGHT);
      buttonLayout.setVgap( 0);

      startButton.setText( UIRes.OBM_UI_RES.getString( "T_START"));
      startButton.addActionListener( actionHandler);

      bsetPanel.setLayout( bsetLayout);
      
      bsetLabel.setText( UIRes.OBM_UI_RES.format( "P_COLON", UIRes.OBM_UI_RES.getString( "C_BSET")));
      
      sourceLabel.setText( "");
      
      bsetLayout.setHgap( 2);

      centerPanel.setBorder( BorderFactory.createEmptyBorder( 5, 5, 0, 5));
      
      destinationPanel.setLayout( destinationLayout);
      
      destinationPanel.setBorder( 
              BorderFactory.createCompoundBorder( 
                      new TitledBorder( BorderFactory.createEtchedBorder( 
                                  Color.white, new Color( 148, 145, 140)), UIRes.OBM_UI_RES.getString( "DECRYP_TO")),
                      BorderFactory.createEmptyBorder( 0, 5, 5, 5))
      );

      sourcePanel.setLayout( sourceLayout);
      
      // No text here, because the path field beside it in the same row serves as this choice's
      // label.
      dirRadio.setText( "");
      dirRadio.addItemListener( itemHandler);

      originalRadio.setText( UIRes.OBM_UI_RES.getString( "LOCATION_ORIGINAL"));
      originalRadio.addItemListener( itemHandler);

      pathPanel.setLayout( pathLayout);

      pathField.setText( "");
      pathField.addKeyListener( new KeyReleaseAdapter2( this));
      
      browseButton.setText( UIRes.OBM_UI_RES.getString( "B_BROWSE"));
      browseButton.addActionListener( actionHandler);
      
      progressPanel.setLayout( progressLayout);

      statusPanel.setLayout( statusLayout);

      statusLayout.setHgap( 2);
      labelPanel.setLayout( labelLayout);
      statusValuesPanel.setLayout( statusValuesLayout);

      // Modal, so showing the dialog blocks input to its parent until it closes.
      setModal( true);
      setTitle( UIRes.OBM_UI_RES.getString( "DECRYPTTITLE"));
      addWindowListener( new DecryptWindowListener( this));

      destWrapper.setLayout( destLayout);
      // The negative side insets pull the titled destination box 2 pixels outward on each side.
      destWrapper.setBorder( BorderFactory.createEmptyBorder(0, -2, 0, -2));
      
      sourceLayout.setVgap( 5);
      progressLayout.setVgap( 5);
      
      topPanel.setLayout( topLayout);
      passwordLayout.setHgap( 2);
      topLayout.setVgap( 5);
      
      passwordPanel.setLayout( passwordLayout);
      bottomPanel.setLayout( bottomLayout);
      closeButton.setText( UIRes.OBM_UI_RES.getString( "CLOSE"));
      closeButton.addActionListener( actionHandler);
      bottomPanel.setBorder( BorderFactory.createEmptyBorder( 5, 7, 5, 2));
      
      getContentPane().add( mainPanel, BorderLayout.CENTER);
      getContentPane().add( southPanel, BorderLayout.SOUTH);
      
      southPanel.add( statusLabel, BorderLayout.CENTER);
      
      bsetPanel.add( bsetLabel, BorderLayout.WEST);
      
      buttonPanel.add( startButton);
      buttonPanel.add( stopButton);
      
      bsetPanel.add( sourceLabel, BorderLayout.CENTER);
      
      destinationPanel.add( originalRadio);
      destinationPanel.add( pathPanel);
      centerPanel.add( bsetPanel, BorderLayout.NORTH);
      
      pathPanel.add(dirRadio, new GridBagConstraints(0, 0, 1, 1, 0.0d, 0.0d
              ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

      // Only the path field has weight 1.0, so it takes all extra width in the row and the radio
      // and Browse keep their preferred widths. Browse also keeps a 5-pixel gap on its left.
      pathPanel.add(pathField, new GridBagConstraints(1, 0, 1, 1, 1.0d, 0.0d
              ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
      
      pathPanel.add( this.browseButton, new GridBagConstraints(2, 0, 1, 1, 0.0d, 0.0d
              ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));      

      
      sourcePanel.add(topPanel, BorderLayout.NORTH);
      destWrapper.add( destinationPanel, BorderLayout.CENTER);
      
      mainPanel.add( centerPanel, BorderLayout.CENTER);
      
      centerPanel.add( sourcePanel, BorderLayout.CENTER);
      
     sourcePanel.add(progressPanel, BorderLayout.SOUTH);
     statusPanel.add(labelPanel, BorderLayout.WEST);
     labelPanel.add(totalTimeLabel);
     labelPanel.add(currentFileLabel);
     labelPanel.add(savingToLabel);
     labelPanel.add(speedLabel);
     statusPanel.add(statusValuesPanel, BorderLayout.CENTER);
     statusValuesPanel.add(totalTimeValue);
     statusValuesPanel.add(currentFileValue);
     statusValuesPanel.add(savingToValue);
     statusValuesPanel.add(speedValue);
     progressPanel.add(progressBar, BorderLayout.NORTH);
     progressPanel.add(statusPanel, BorderLayout.CENTER);
     sourcePanel.add( sourceChooser, BorderLayout.CENTER);
     topPanel.add( destWrapper, BorderLayout.NORTH);
     topPanel.add( passwordPanel, BorderLayout.CENTER);
     topPanel.add(separator, BorderLayout.SOUTH);
      
      passwordPanel.add( keyLabel, BorderLayout.WEST);
      passwordPanel.add( passwordField, BorderLayout.CENTER);
      
      mainPanel.add( bottomPanel, BorderLayout.SOUTH);
      bottomPanel.add( buttonPanel, BorderLayout.CENTER);
      bottomPanel.add( closeButton, BorderLayout.WEST);
   }

   /**
    * Runs right after buildLayout; the dialog is sized 600 by 500 before it is centred on screen.
    */
   private final void finishSetup() {
      setSize( 600, 500);
      
      typeGroup.add( dirRadio);
      typeGroup.add( originalRadio);
      fileChooser.setFileSelectionMode( JFileChooser.DIRECTORIES_ONLY);
      fileChooser.setDialogTitle(UIRes.OBM_UI_RES.getString("T_SelectDir"));
      ComponentStyler.applyStyle( fileChooser);
      // Selecting original-location mode before setControlsEnabled(true) sets that mode's idle
      // state: path field and Browse disabled, Start enabled, Stop disabled.
      originalRadio.setSelected( true);
      setControlsEnabled( true);
      
      startButton.requestFocus();
      
      WindowCenterer.centerOnScreen( this);
   }

   /**
    * Used by the Close button and by onWindowClosing. When a dispatcher is set, a stop request
    * with the reason "Window Closed" goes out before the dialog is hidden and disposed.
    */
   private final void closeDialog() {
      if (logger != null) {
         logger.fireStopDecrypt( "Window Closed");
      }
      setVisible( false);
      dispose();
   }

   protected final void setStatus( String status) {
      // Null or empty text is ignored, so the previous status stays; for example, setStatus("")
      // leaves the last message in place.
      if (status == null || "".equals( status)) {
         return;
      }
      statusLabel.setText( status);
   }

   /**
    * true sets the idle state for the selected mode. false disables the radios, path field, Browse
    * and Start and enables Stop; Close and the key field are not touched either way.
    */
   protected final void setControlsEnabled( boolean isEnabled) {
   
      dirRadio.setEnabled( isEnabled);
      originalRadio.setEnabled( isEnabled);
      
      if ( isEnabled) {
         // Directory mode needs a path: an empty field disables Start, and any text enables it.
         if ( dirRadio.isSelected()) {
            pathField.setBackground( UIManager.getColor( "TextField.background"));
            pathField.setEnabled( true);
            browseButton.setEnabled( true);
            if ( "".equals( pathField.getText())) {
               startButton.setEnabled( false);
            } else {
               startButton.setEnabled( true);
            }
         } else {
            // Original-location mode needs no path, so the field takes the panel colour and Start
            // is always allowed.
            pathField.setBackground( UIManager.getColor( "Panel.background"));
            pathField.setEnabled( false);
            browseButton.setEnabled( false);
            startButton.setEnabled( true);
         }
      } else {
         // The running state leaves the path field's background as it was; only the enabled flags
         // change.
         pathField.setEnabled( false);
         browseButton.setEnabled( false);
         startButton.setEnabled( false);
      }
      stopButton.setEnabled( !isEnabled);
   }
   
   protected final void browseDirectory() {
      // Cancelling or closing the chooser changes nothing. Approving writes the chosen directory's
      // absolute path and enables Start, since the field is no longer empty.
      if ( fileChooser.showDialog( this, UIRes.OBM_UI_RES.getString("B_OK")) == JFileChooser.APPROVE_OPTION) {
         File select = fileChooser.getSelectedFile();
         pathField.setText( select.getAbsolutePath());
         startButton.setEnabled( true);
      }
   }

   protected final void startDecrypt() {
      // Without a stored backup set, the Start button has no effect.
      if (backupSet == null) {
         return;
      }
      JobRunner2 runner = new JobRunner2( this);
      runner.start();
   }

   protected final void stopDecrypt() {
      if (logger == null) {
         return;
      }
      // The reason sent is the localized user-interrupted message, unlike the fixed text
      // closeDialog sends.
      logger.fireStopDecrypt( UIRes.OBM_UI_RES.getString( "M_Inf_UserInterrupted"));
   }   
   
   public final void onTypeChanged( ItemEvent e) {
      // A switch within the button group fires DESELECTED for the old radio and SELECTED for the
      // new one. Acting only on SELECTED handles each switch once.
      int stateChange = e.getStateChange();
      if (stateChange != ItemEvent.SELECTED) {
         return;
      }
      Object source = e.getSource();
      // Applies the same rules as setControlsEnabled(true) to the newly selected mode.
      if ( source == dirRadio) {
         pathField.setBackground( UIManager.getColor( "TextField.background"));
         pathField.setEnabled( true);
         browseButton.setEnabled( true);
         if ( "".equals( pathField.getText())) {
            startButton.setEnabled( false);
         } else {
            startButton.setEnabled( true);
         }
      } else if ( source == originalRadio) {
         pathField.setBackground( UIManager.getColor( "Panel.background"));
         pathField.setEnabled( false);
         browseButton.setEnabled( false);
         startButton.setEnabled( true);
      }
   }

   public final void onButtonAction( ActionEvent e) {
      // Compares by identity because one actionHandler serves all four buttons; any other source
      // is ignored.
      Object source = e.getSource();
      if ( source == browseButton) {
         browseDirectory();
      } else if ( source == startButton) {
         startDecrypt();
      } else if ( source == stopButton) {
         stopDecrypt();
      } else if ( source == closeButton) {
         closeDialog();
      }
   }

   /**
    * Called by the progress worker once the decrypt has ended: a complete run fills the progress
    * bar and shows the end message.
    */
   protected final void finish( int state) {
      // Any other state leaves the bar and the status unchanged. Example: with a maximum of 100, a
      // complete run sets the bar to 100 and shows the end message.
      if (state == COMPLETE) {
         progressBar.setValue( progressBar.getMaximum());
         setStatus( endMsg);
      }
   }

   public final void onWindowClosing( WindowEvent e) {
      closeDialog();
   }
   
   /**
    * Repeats directory mode's empty-path test: deleting the last character disables Start, and
    * typing one enables it again.
    */
   public final void onPathKeyTyped( KeyEvent e) {
      if ( "".equals( pathField.getText())) {
         startButton.setEnabled( false);
      } else {
         startButton.setEnabled( true);
      }
   }   
}
