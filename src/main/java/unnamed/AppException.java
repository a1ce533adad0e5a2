package unnamed;

/**
 * Carries only an optional message.
 */
public class AppException extends BackupException {
    public AppException(){
        super();
    }
    public AppException(String message){
        super(message);
    }
}
