package unnamed;

import java.io.File;

/**
 * Describes one remote backup file or folder together with its local path.
 */
public class BackupFileInfo {
    private String fullName;
    private String type;
    private String remoteName;
    private long size;
    private String localPath;

    /**
     * Constructor
     * 
     * @param fullName String - full name of the remote file or folder.
     * @param type String - the type ($DIR means folder).
     * @param remoteName String - remote name of the file.
     * @param size long - size of the file.
     * @param localPath String - local path of the file.
     */
    public BackupFileInfo(String fullName, String type, String remoteName, long size, String localPath) 
    {
        this.fullName = fullName;
        this.type = type;
        this.remoteName = remoteName;
        this.size = size;
        this.localPath = localPath;
    }
    
    /**
     * Returns the full name with path associated to the backup file
     * 
     * @return String - full name with path associated to the backup file
     */
    public final String getFullName() {
        return fullName;
    }
    
    /**
     * Returns the file name
     * 
     * @return String - file name
     */
    public final String getFileName() {
        // Splits on the local platform separator, so a remote name using another separator is
        // returned whole.
        int sepIndex = fullName.lastIndexOf(File.separator);
        if (sepIndex == -1) {
            return fullName;
        } else {
            return fullName.substring(sepIndex + 1);
        }
    }
    
    /**
     * Returns the file size
     * 
     * @return long - file size
     */
    public final long getSize() {
        return size;
    }
    
    /**
     * Returns the file extension
     * 
     * @return String - file extension
     */
    public final String getExtension() {
        // Only a dot after the last path separator counts. Example:
        // "dir.v1/file" gives "".
        int nameStart = Math.max(fullName.lastIndexOf('/'), fullName.lastIndexOf(File.separator));
        int sepIndex = fullName.lastIndexOf(".");
        if (sepIndex == -1 || sepIndex < nameStart) {
            // A name without a dot has an empty extension.
            return "";
        } else {
            return fullName.substring(sepIndex + 1);
        }
    }
    
    /**
     * Returns whether the current object is directory or not.
     * 
     * @return boolean - true if it is directory
     */
    public final boolean isDirectory() {
        // Only the exact type "$DIR" marks a folder.
        return ("$DIR".equals(type));
    }
    
    /**
     * Returns the local path associated to this object
     * 
     * @return String - local path of the object
     */
    public final String getLocalPath() {
        return localPath;
    }
    
    /**
     * Returns the remote name
     * @return String - remote name
     */
    public final String getRemoteName() {
        // Returns the part after the last '#'. Example: "a#b#c.txt" gives "c.txt".
        int sepIndex = remoteName.lastIndexOf("#");
        if (sepIndex == -1) {
            return remoteName;
        } else {
            return remoteName.substring(sepIndex + 1);
        }
    }
    
    /**
     * Override the toString() method for List element display
     */
    public final String toString() {
        return new File(localPath).getName();
    }

}
