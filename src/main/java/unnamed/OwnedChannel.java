package unnamed;

/**
 * Exception that carries the Job it belongs to.
 */
public class OwnedChannel extends JobException {
    private final Job owner;

    public OwnedChannel(Job owner, String message) {
        super(owner, message);
        this.owner = owner;
    }
}
