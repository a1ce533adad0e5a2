package unnamed;

import com.ixdaria.afc.util.WindowsUtil;
import com.ixdaria.obm.ui.UIRes;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileSystemView;

/**
 * Folder chooser that checks the chosen folder exists and, when a root is set, lies under it.
 */
public class DirectoryChooser extends JFileChooser
{
    File rootDirectory = null;

    String incorrectDirMessage = "Incorrect directory!";

    /**
     * Accepts directories only.
     */
    public DirectoryChooser()
    {
        super( FileSystemView.getFileSystemView() );
        this.setDialogTitle( UIRes.OBM_UI_RES.getString("T_SelectDir") );
        this.setFileSelectionMode( JFileChooser.DIRECTORIES_ONLY );
        ComponentStyler.register( this );
    }

    public DirectoryChooser( File rootDirectory )
    {
        this();
        this.rootDirectory = rootDirectory;
    }

    public final void approveSelection()
    {
        File dir = this.getSelectedFile();
        if( dir != null )
        {
            // Check dir exist or not
            if( !dir.exists() )
            {
                JOptionPane.showMessageDialog( this, UIRes.OBM_UI_RES.format("MSG_ERR_PATH_NOT_EXIST",dir.getPath()), UIRes.OBM_UI_RES.getString("V_ERRO"), JOptionPane.ERROR_MESSAGE);
                // Returning without calling super keeps the chooser open so another folder can be
                // picked.
                return;
            }
            if( rootDirectory != null )
            {
                if( !isUnderRoot( dir.getPath() ) )
                {
                    // Incorrect directory
                    JOptionPane.showMessageDialog( this, incorrectDirMessage, UIRes.OBM_UI_RES.getString("V_ERRO"), JOptionPane.ERROR_MESSAGE);
                    // Sends the view back to the root so the next pick starts from an allowed
                    // place.
                    this.setCurrentDirectory( rootDirectory );
                    return;
                }
            }
        }
        super.approveSelection();
    }

    public final File getSelectedFile(){

    	// Check whether default file selection is set to null, if yes, return null 
    	File f = super.getSelectedFile();
    	if (f==null) return null;
    	
    	// Unless the flag is set, return the selected value as is
    	Branding.getSession();
    	
    	// The UNC and shortcut mapping below only runs when AppConfigContext.debug is set.
    	if (!AppConfigContext.debug){
	    	return f;
    	}
    	
    	// Check whether it is a link drive or not, if not, return self selected value. 
    	// Parsing for the drive letter to see if it is a drive letter or not
    	String path = f.getPath();
    	// Expects at least three characters; a path like "N:\x" gives "N:\".
    	String drive = path.substring(0,3); // get first 3 characters and see if it is a N:\\

    	if (drive.endsWith(":\\")){  // ensured that the path is a drive characters
	    	// Drive type 4 is handled by swapping the drive letter for its UNC path; if none is
	    	// found, falls through to shortcut resolution.
	    	if (WindowsDriveUtil.getDriveType(drive) == 4){
	    		// Replace the drive letter with its UNC path, followed by the rest of the selected path
	    		String ufas_drivePath = WindowsDriveUtil.getUncPath(drive);
	    	  if (ufas_drivePath != null){
		    		// Example: root "\\host\share" plus "dir" from "N:\dir" gives
		    		// "\\host\share\dir".
		    		String ufas_LocalPath = ufas_drivePath + path.substring(3);
		    		return new File(ufas_LocalPath);	    		  
	    	  }
	    	}    		
    	}

      // If is it an shortcut file, use the linked target instead
    	WindowsUtil util = new WindowsUtil();
    	return new File(util.getLinkTarget(path));
    }
    
    /**
     * Case-insensitive prefix test on the separator boundary: with root "C:\data", "C:\data\x" and
     * "C:\data" match, "C:\database" does not. Empty or null inputs return false.
     */
    public final boolean isUnderRoot( String location )
    {
        if( location == null || "".equals( location ) 
            || rootDirectory == null || "".equals( rootDirectory.getPath() ) )
        {
            return false;
        }
        
        String rootDir = new String( rootDirectory.getPath() );
        // 1 - Remove the suffix "\" from the rootDirectory if necessary
        if( rootDir.endsWith( File.separator ) )
        {
            rootDir = rootDir.substring( 0, rootDir.length() - 1 );
        }

        // 2 - Make sure the current location starts with the root directory name
        if( !location.toLowerCase().startsWith( rootDir.toLowerCase() ) )
        {
            return false;
        }

        // 3 - if the current location path  is not the same as the root directory, 
        // make sure the next character after the root directory is "\"
        if( ( location.length() == rootDir.length() ) 
            || ( location.charAt( rootDir.length() ) == File.separatorChar ) )
        {
            return true;
        }
        return false;
    }
}
