/*
 * Modal Swing dialog that rebuilds a backup set's folder tree in a destination folder, extracting
 * ".zip" archives and copying ".nozip" files under their names without that suffix. The Frame
 * constructor builds the layout, fills the combo with the backup sets of type "FILE" and wires
 * listeners; the chosen set's directory fills the source field. Start validates both fields and
 * hands the source folder and destination path to a CopyThread. The unzip methods walk the tree,
 * add timestamped lines to the log list and poll stopRequested between files, archive entries and
 * 512-byte chunks. Failures on single files are logged and recorded in status while the walk goes
 * on.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class UnzipDialog extends JDialog
{
    // properties
    protected static final String newline = System.getProperty( "line.separator" );

    /**
     * Localized once when the class loads; logInterrupted and logEndError double as the values put
     * into status, which writeEntry compares by equals.
     */
    protected static final String logStart =              UIRes.J.by( "LOG_START" );
    protected static final String logInterrupted =        UIRes.J.by( "LOG_INTERRUPTED_BY_USER" );
    protected static final String logEndSuccess =         UIRes.J.by( "LOG_END_SUCCESS" );
    protected static final String logEndError =           UIRes.J.by( "LOG_END_WITH_ERR" );

    // states 
	protected volatile boolean restoreOnStop = false;
	/**
	 * Set on the Swing event thread by confirmStop and polled inside the unzip loops; volatile
	 * makes a change made on one thread visible to the other.
	 */
	protected volatile boolean running = false;
    protected volatile boolean stopRequested = false;
    /**
     * Empty until a run records an outcome: logEndError after any failed file, logInterrupted
     * after a stop, with the latest write winning.
     */
    protected String status = "";

	// log list model
    protected BoundedListModel logModel = new BoundedListModel( 1000 );
    
	JPanel mainPanel     = new JPanel();
	JPanel topPanel      = new JPanel();
	  JPanel backupSetPanel = new JPanel();
     	JLabel backupSetLabel  = new JLabel();
     	JComboBox backupSetCombo = new JComboBox();
   	  JPanel srcPanel          = new JPanel();
            JPanel srcInputPanel          = new JPanel();
     JPanel desPanel          = new JPanel();
            JPanel desInputPanel          = new JPanel();
	JPanel logPanel      = new JPanel();
       JScrollPane logScroll = new JScrollPane();
       JList     logList     = new JList();
	JPanel buttonPanel   = new JPanel();
       JPanel buttonFlowPanel   = new JPanel();
	 JButton startButton  = new JButton();
	 JButton stopButton	  = new JButton();
	 JButton closeButton  = new JButton();
	/**
	 * The source must be an existing folder; the destination text is only checked for being
	 * non-empty.
	 */
	JTextField srcField   = new JTextField();
	JButton    srcButton  = new JButton();
	JTextField desField   = new JTextField();
	JButton    desButton  = new JButton();

	/**Construct the dialog
	 */
	public UnzipDialog( ) {
	    // Builds no layout and wires no listeners; only the Frame constructors set the dialog up.
	    try  {
	      	initComponents();
	    }
	    catch( Exception e)   {
	       	e.printStackTrace();
	    }
	  
	}

    public UnzipDialog(Frame parent) {
        super(parent, UIRes.J.by("UNZIPLC"));
        // The close box does nothing by itself, so closing is left to the window listener added
        // further down.
        setModal(true);
        // component initialization
        setDefaultCloseOperation( JDialog.DO_NOTHING_ON_CLOSE );
        getContentPane().setLayout(new BorderLayout(0, 0));
        setSize(405, 305);
        setVisible(false);
        mainPanel.setLayout(new BorderLayout(0, 0));
        getContentPane().add("Center", mainPanel);
        topPanel.setLayout(new BorderLayout(0, 0));
        mainPanel.add("North", topPanel);
        backupSetPanel.setLayout(new BorderLayout(5, 0));
        topPanel.add("North", backupSetPanel);
        backupSetLabel.setText("Backup Set:");
        backupSetPanel.add("West", backupSetLabel);
        backupSetPanel.add("Center", backupSetCombo);
        srcPanel.setLayout(new BorderLayout(0, 0));
        topPanel.add("Center", srcPanel);
        srcInputPanel.setLayout(null);
        srcPanel.add("Center", srcInputPanel);
        desPanel.setLayout(new BorderLayout(0, 0));
        topPanel.add("South", desPanel);
        desInputPanel.setLayout(null);
        desPanel.add("Center", desInputPanel);
        logPanel.setLayout(new BorderLayout(0, 0));
        mainPanel.add("Center", logPanel);
        logScroll.setOpaque(true);
        logPanel.add("Center", logScroll);
        logScroll.getViewport().add(logList);
        logList.setBounds(0, 0, 256, 128);
        buttonPanel.setLayout(new BorderLayout(0, 0));
        mainPanel.add("South", buttonPanel);
        buttonFlowPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 0));
        buttonPanel.add("Center", buttonFlowPanel);
        startButton.setText("Start");
        startButton.setActionCommand("Start");
        buttonFlowPanel.add(startButton);
        stopButton.setText("Stop");
        stopButton.setActionCommand("Stop");
        buttonFlowPanel.add(stopButton);
        closeButton.setText(UIRes.J.by("CLOSE"));
        buttonPanel.add("West", closeButton);
        // Source row: the text field takes all spare width (weightx 1, 5-pixel right gap) and the
        // Change button keeps its preferred width; the destination row repeats this.
        GridBagLayout gbl1 = new GridBagLayout();
        GridBagConstraints gbc1 = new GridBagConstraints();
        srcInputPanel.setLayout(gbl1);
        gbc1.fill = GridBagConstraints.HORIZONTAL;
        gbc1.gridx = 0;
        gbc1.gridy = 0;
        gbc1.insets = new Insets(0, 0, 0, 5);
        gbc1.weightx = 1.0;
        gbl1.setConstraints(srcField, gbc1);
        srcInputPanel.add(srcField);
        gbc1.gridx = 1;
        gbc1.insets = new Insets(0, 0, 0, 0);
        gbc1.weightx = 0.0;
        gbl1.setConstraints(srcButton, gbc1);
        srcInputPanel.add(srcButton);
        GridBagLayout gbl2 = new GridBagLayout();
        GridBagConstraints gbc2 = new GridBagConstraints();
        desInputPanel.setLayout(gbl2);
        gbc2.fill = GridBagConstraints.HORIZONTAL;
        gbc2.gridx = 0;
        gbc2.gridy = 0;
        gbc2.insets = new Insets(0, 0, 0, 5);
        gbc2.weightx = 1.0;
        gbl2.setConstraints(desField, gbc2);
        desInputPanel.add(desField);
        gbc2.gridx = 1;
        gbc2.insets = new Insets(0, 0, 0, 0);
        gbc2.weightx = 0.0;
        gbl2.setConstraints(desButton, gbc2);
        desInputPanel.add(desButton);
        logList.setModel(logModel);
        mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        backupSetPanel.setBorder(new EmptyBorder(0, 3, 0, 3));
        srcPanel.setBorder(BackupSetController.createTitledBorder(UIRes.J.by("DIR_SRC")));
        srcInputPanel.setBorder(new EmptyBorder(0, 5, 5, 5));
        desPanel.setBorder(BackupSetController.createTitledBorder(UIRes.J.by("DIR_DES")));
        desInputPanel.setBorder(new EmptyBorder(0, 5, 5, 5));
        logPanel.setBorder(new EmptyBorder(5, 2, 7, 2));
        buttonPanel.setBorder(new EmptyBorder(0, 3, 0, -2));

	    // load backup set list
	    ArrayList irtems = NameListUtil.listItems();
	    // Only sets of type "FILE" are offered; a null or empty list leaves the combo as it is.
	    if( irtems != null && !irtems.isEmpty() )
	    {
	            Vector items = new Vector(); 
	            for( int i = 0; i < irtems.size(); i++ ) 
	            { 
	                    // The cast assumes each listed item is a BackupSource; any other type
	                    // throws ClassCastException.
	                    BackupSource src = ( BackupSource ) irtems.get( i ); 
	                    if( "FILE".equals( src.getBackupType() ) ) 
	                            items.add( src ); 
	            } 
	            // The model is replaced only when at least one FILE set was found, otherwise the
	            // combo keeps its empty initial model.
	            if( !items.isEmpty() ) 
	            backupSetCombo.setModel( new DefaultComboBoxModel( items ) ); 
	    }

	    backupSetLabel.setText( UIRes.J.ey( "P_COLON", UIRes.J.by( "C_BSET" ) ) );
	    srcButton.setText( UIRes.J.by( "B_CHANGE" ) );
	    desButton.setText( UIRes.J.by( "B_CHANGE" ) );

	    startButton.setText( UIRes.J.by( "T_START" ) );
	    stopButton.setText( UIRes.J.by( "T_STOP" ) );
            
            ItemChangeListener11 icl = new ItemChangeListener11( this );
	    backupSetCombo.addItemListener( icl );
            
	    // One listener instance serves all five buttons.
	    ButtonActionListener6 bal = new ButtonActionListener6( this );
            
	    startButton.addActionListener( bal );
	    stopButton.addActionListener( bal );
	    closeButton.addActionListener( bal );
            
	    srcButton.addActionListener( bal );
	    desButton.addActionListener( bal );
            
	    addWindowListener( new WindowCloseAdapter2( this ) );

	    // The item listener was added after the model was set, so the initial selection is not
	    // reported to it; this call fills the source field for it.
	    updateSourceFromSelection();

	    // No run exists yet, so Stop starts disabled.
	    stopButton.setEnabled( false );

	    logScroll.setPreferredSize( new Dimension( 500, 200 ) );

	    pack();
	    Rectangle dr = this.getBounds();
	    Dimension sz = Toolkit.getDefaultToolkit().getScreenSize();

	    // Centres the packed dialog, clamped to the screen edge: a 1920-pixel-wide screen and a
	    // 600-pixel dialog give x = 660; a dialog wider than the screen gets 0.
	    int xPos = (sz.width - dr.width)/2;
	    if( xPos < 0 )
		xPos = 0;

	    int yPos = (sz.height - dr.height)/2;
	    if( yPos < 0 )
		yPos = 0;

	    setLocation( xPos, yPos );
       
    } // end UnzipDialog(java.awt.Frame parent)

    public UnzipDialog( Frame parent, BackupSource source )
    {
	    this( parent );

	    // The given source is selected only when it is one of the listed items; otherwise the
	    // default first entry stays selected.
	    ComboBoxModel model = backupSetCombo.getModel();
	    if ( !( model instanceof DefaultComboBoxModel ) )
	    	return;

	    if ( ( ( DefaultComboBoxModel ) model ).getIndexOf( source ) < 0 )
	    	return;
	    
	    backupSetCombo.setSelectedItem( source );
    }




    /**
     * all current time into string which include 
     *     year, month, day, hour, minutes, seconds
     *
     * @return string of all current time
     */
    private final String timestamp()
    {
        Calendar cal = Calendar.getInstance();
        int yy   = cal.get( Calendar.YEAR );
        // Calendar months count from 0, so 1 is added: the eleventh month reads 10 and is written
        // "11".
        int mm   = cal.get( Calendar.MONTH ) + 1;
        int dd   = cal.get( Calendar.DAY_OF_MONTH );
        int hh   = cal.get( Calendar.HOUR_OF_DAY );
        int min  = cal.get( Calendar.MINUTE );
        int ss   = cal.get( Calendar.SECOND );

        // Each field below 10 gets a leading zero, so 9 seconds is written "09" and the result has
        // the form yyyy-MM-dd HH:mm:ss.
        return Integer.toString( yy ) + "-"
                                     + (mm < 10 ? "0" : "") + Integer.toString( mm ) + "-"
                                     + (dd < 10 ? "0" : "") + Integer.toString( dd ) + " "
                                     + (hh < 10 ? "0" : "") + Integer.toString( hh ) + ":"
                                     + (min < 10 ? "0" : "") + Integer.toString( min ) + ":"
				     + (ss < 10 ? "0" : "") + Integer.toString( ss );
    }
    
    
    protected final void log( String message )
    {
	// Each line is prefixed with the bracketed timestamp and appended to the list model, which was
	// created with the argument 1000.
	message = "[" + timestamp() + "] " + message;

	logModel.addItem( message );
    }


    /**
     * show a JFileChooser to let user determine a folder
     *
     * @param src initial path
     * @return selected folder, the initial path if cancelled, or "" on error
     */
    protected final String chooseDirectory( String src )
    {
        JFileChooser chooser = BackupSetController.chooserForPath( src );

        int returnVal = chooser.showDialog( this, UIRes.J.by( "B_OK" ) );
        if( returnVal != JFileChooser.APPROVE_OPTION )
    	{
    	    return src;
        }

        try
        {
            src = chooser.getSelectedFile().getCanonicalPath();
        }
        catch( Exception e )
        {
            JOptionPane.showMessageDialog( this, "Error: " + e.getMessage(), getTitle(), JOptionPane.ERROR_MESSAGE );

            // The empty result makes both browse handlers leave their field unchanged.
            src = "";
        }

        return src;
    }

    protected final void fillSourceFromItem( BackupSource item )
    {
	    if( item == null )
			return;

	    // Sets of other types leave the source field untouched.
	    if( !"FILE".equals( item.getBackupType() ) )
		return;

    srcField.setText( item.getCleanup().getDirectory() );
    }

    protected final void updateSourceFromSelection()
    {
    Object selected = backupSetCombo.getSelectedItem();
    // Nothing happens when the combo has no selection.
    if( selected == null || !(selected instanceof BackupSource) )
    		return;

    BackupSource source = (BackupSource) selected;

    fillSourceFromItem( source );
    }


    /**
     * Stop is switched together with the others, so callers that re-enable the controls must turn
     * Stop off again, as the failed checks in startUnzip do.
     */
    protected final void setControlsEnabled( boolean enabled ) 
    {
    	backupSetCombo.setEnabled( enabled );
    	srcField.setEnabled( enabled );
        srcButton.setEnabled( enabled );

        desField.setEnabled( enabled );
        desButton.setEnabled( enabled );
    	startButton.setEnabled( enabled );
        stopButton.setEnabled( enabled );
    }

   
    protected final void startUnzip()
    {

        // Controls go off before validation; each failed check below turns them back on but leaves
        // Stop off, because no run was started.
        setControlsEnabled( false );

    	String path = srcField.getText();
        if ( "".equals( path ) ) {
            JOptionPane.showMessageDialog( this, UIRes.J.by( "MSG_ERR_UNZIPLC_SRCDIR_EMPTY" ), getTitle(), JOptionPane.ERROR_MESSAGE );
            setControlsEnabled( true );
            stopButton.setEnabled( false );

            return;
        }

    	File src = new File( path );
        // A path that names a plain file is rejected the same way as one that does not exist.
        if( !src.exists() || !src.isDirectory() ) {
            JOptionPane.showMessageDialog( this, UIRes.J.ey( "MSG_ERR_DIR_NOTEXIST", path ), getTitle(), JOptionPane.ERROR_MESSAGE );
            setControlsEnabled( true );
            stopButton.setEnabled( false );

            return;
        }

	// The destination is not checked for existence here.
	path = desField.getText();
    	if ( "".equals( path ) ) {
            JOptionPane.showMessageDialog( this, UIRes.J.by( "MSG_ERR_UNZIPLC_DESDIR_EMPTY" ), getTitle(), JOptionPane.ERROR_MESSAGE );
            setControlsEnabled( true );
            stopButton.setEnabled( false );

            return;
       	}

	// The thread gets the dialog, the validated source folder and the destination text; the
	// controls stay disabled once it is started.
	CopyThread thread = new CopyThread( this, src, path );
	thread.start();
        
    }

    protected final void confirmStop( boolean restoreLater )
    {
        int ret = JOptionPane.showConfirmDialog( this, UIRes.J.by( "MSG_QUESTION_STOP" ),
                                                 getTitle(), JOptionPane.YES_NO_OPTION );

        // Answering No or closing the question leaves the run untouched.
        if( ret != JOptionPane.YES_OPTION ) {
            return;
        }

    	stopButton.setEnabled( false );
        // Only flags are set; the work ends at its next stopRequested check, not immediately.
        restoreOnStop = restoreLater;

    	stopRequested = true;
    }



    protected final void closeOrStop()
    {
    	// While a run is active, closing becomes a stop request with restoreOnStop true; otherwise
    	// the dialog is hidden and disposed.
    	if( running ) {
            confirmStop( true );
        }
    	else {
            this.setVisible( false );
            this.dispose();
    	}
    }


    ///////// unzip utility methods /////////


    protected final void unzipDirectory( File srcRoot, File desRoot )
    {

	// A null root or one that is not a folder is skipped without a log line.
	if( srcRoot == null || !srcRoot.isDirectory() )
	    return;

	File[] files = null; 

	try
	{
	    files = srcRoot.listFiles();
	}
	catch( Exception e )
	{
	    status = logEndError;
	    log( UIRes.J.ey( "MSG_ERR", e.getMessage() ) );
	    return;
	}

	// listFiles returns null on an I/O error, which also ends this folder without a log line.
	if( files == null )
	    return;

	
	for( int i=0; i < files.length; i++ ) 
	{
	// Checked before each entry; a stop seen inside a subfolder makes every enclosing call stop at
	// its next check.
	if( stopRequested )
	{
	    status = logInterrupted;
	    return;
	}

	    if( files[i].isDirectory() ) 
	    { 
		// Subfolders are mirrored by name, so src/a/b.zip is extracted into des/a.
		unzipDirectory( files[i], new File( desRoot, files[i].getName() ) );
		continue;
	    }

            // The suffix test ignores case, so "X.NOZIP" matches too; a copy failure is logged and
            // the loop moves to the next file.
            boolean b = files[i].getName().toLowerCase().endsWith( ".nozip" );
	    if( b )
	    {
		try
		{
                	copyNoZipFile( files[i], desRoot );
                }
                catch( Exception e )
                {
                    status = logEndError;
                    log( UIRes.J.ey( "MSG_ERR", e.getMessage() ) );
                }

		continue;
	    }

            // Files with neither suffix are skipped; a failing archive, including one rejected by
            // checkInsideRoot, is logged and the walk continues.
            b = files[i].getName().toLowerCase().endsWith( ".zip" );

	    if( b ) 
	    { 
		try
		{
				unzipFile( files[i], desRoot );
		}
		catch( Exception e )
		{
		    status = logEndError;
                    log( UIRes.J.ey( "MSG_ERR", e.getMessage() ) );
		}
		
		continue;
	    } 

	} 
    } 
    

    protected final void copyNoZipFile( File src, File desRoot ) throws IOException
    {
	// The last six characters, ".nozip", are cut off: "report.pdf.nozip" becomes "report.pdf" in
	// desRoot.
	String fileName = src.getName();

	// get rid of ".nozip"
	File desFile = new File( desRoot, fileName.substring( 0, (fileName.length() - 6) ) );

	log( UIRes.J.fy( "LOG_UNZIPLC_COPYING", src.getPath(), desFile.getPath() ) );
	FileUtils.copyFile( src, desFile );
    }


    protected final void unzipFile( File src, File desRoot ) throws IOException
    {
	FileInputStream fin = new FileInputStream( src );
	// Reads the archive through a 32768-byte buffer.
	BufferedInputStream bin = new BufferedInputStream( fin, 32768 );
	ZipInputStream zin = new ZipInputStream( bin );
	ZipEntry ze = null;

	try {

	while( ( ze=zin.getNextEntry() ) != null ) 
	{

	    if( stopRequested )
	    {
		// Returning here still runs the finally block, so the archive is closed.
		status = logInterrupted;
		return;
	    }

	    String nodeName = ze.getName();
	    if( ze.isDirectory() ) 
	    { 
		File folder = new File( desRoot, nodeName );	 
		checkInsideRoot( desRoot, folder );
		// A plain file sitting where a folder entry belongs is deleted before the folders are
		// created.
		if( folder.exists() && folder.isFile() )
		    folder.delete();
		folder.mkdirs();
	    } 
	    else 
	    { 
		File desFile = new File( desRoot, nodeName );
		// Throws IOException for an entry that resolves outside desRoot, which ends this archive;
		// entries already written stay.
		checkInsideRoot( desRoot, desFile );
		log( UIRes.J.fy( "LOG_UNZIPLC_COPYING", src.getPath(), desFile.getPath() ) );
		writeEntry( zin, desFile );
		// ZipEntry.getTime returns -1 when the entry has no time, and then the file keeps its
		// write time.
		long dt = ze.getTime();
		if( dt != -1 )
		    desFile.setLastModified( dt );
	    } 
	} 

	} // end try
	finally { 

	// Closing the zip stream also closes the buffered and file streams it wraps.
	zin.close();

	} // end finally
    } 

    // entry names must not lead out of the destination folder
    private static void checkInsideRoot( File desRoot, File target ) throws IOException
    {
	// Canonical paths resolve ".." and links: with root /out, "sub/x" passes, but "../x" and a
	// sibling /out2/x fail, since the prefix test uses /out/ with the separator added.
	String root = desRoot.getCanonicalPath();
	String path = target.getCanonicalPath();
	String prefix = root.endsWith( File.separator ) ? root : root + File.separator;
	if( !path.equals( root ) && !path.startsWith( prefix ) )
	    throw new IOException( "Zip entry outside destination: " + target.getPath() );
    }
   



    private final void writeEntry( ZipInputStream zin, File desFile ) throws IOException
    {
    	// Parent folders are created first, because entries for files can come before or without
    	// their folder entries.
    	desFile.getParentFile().mkdirs();

        OutputStream out = new BufferedOutputStream( new FileOutputStream( desFile ) );

    	try {

        byte[] by = new byte[ 512 ];
        int readed = 0;
        while( ( readed = zin.read( by ) ) != -1 )
        {
            // Checked after each read of up to 512 bytes, so a stop interrupts even a large entry.
            if( stopRequested )
            {
                status = logInterrupted;
                return;
            }

            out.write( by, 0, readed );
        }

        } // try
        finally
        {
            // The stream is closed before the partly written file can be deleted.
            out.close();

            // drop the partly written file when the user stopped
            if( stopRequested && logInterrupted.equals( status ) && desFile.exists() )
                desFile.delete();
        }
        
    }

	void onSelectionChanged( ItemEvent e )
        {
    	    updateSourceFromSelection();
        }

        void onStart( ActionEvent e )
	{
        	startUnzip();
	}

	void onStop( ActionEvent e )
        {
	    // The Stop button passes false for restoreOnStop; only the close path in closeOrStop
	    // passes true.
	    confirmStop( false );
        }

	void onBrowseSource( ActionEvent e )
	{
	    // Cancel returns the old text and an error returns "", so in either case the field keeps
	    // its value.
	    String path = chooseDirectory( srcField.getText() );
        if ( path != null && !"".equals( path ) )
		srcField.setText( path );
	}

	void onBrowseDestination( ActionEvent e )
        {
	    String path = chooseDirectory( desField.getText() );
        if ( path != null && !"".equals( path ) )
		desField.setText( path );
        }
        
        
        private void initComponents() {
            
        }
}
