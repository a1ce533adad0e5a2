package unnamed;

/**
 * Carries only an optional message.
 */
public class AppException2 extends BackupException {
    public AppException2(){
        super();
    }
    public AppException2(String message){
        super(message);
    }
}
