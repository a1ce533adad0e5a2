/*
 * Request addressed to the MovedFile endpoint under PathConstants.LOTUS_PATH. The constructor
 * passes its six arguments unchanged to LotusBackupRequest, and getUrlPath appends
 * buildQueryString's result to the fixed endpoint name.
 */
package unnamed;

/**
 * 功能： 操作被移动的文件
 */

public class MovedFileEntry extends LotusBackupRequest {
    private static final String movedFileName = PathConstants.LOTUS_PATH + "MovedFile." + "obc";
    public MovedFileEntry(String username,
                          String password,
                          String backupSet,
                          String jobType,
                          int sequence,
                          AppConfigContext context) {
        super(username, password, backupSet, jobType, sequence, context);
    }

    public String getUrlPath() {
        return movedFileName + buildQueryString();
    }


}
