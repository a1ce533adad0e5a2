package unnamed;

import java.io.IOException;

/**
 * IOException carrying a message.
 */
public class SettingsException extends IOException {
    /**
     * Creates a new exception with the given message.
     *
     * @param message the error message
     */
    public SettingsException(String message) {
        // Being an IOException, it can pass through methods that declare only IOException.
        super(message);
    }
}
