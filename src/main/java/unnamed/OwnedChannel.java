/*
 * A JobException that also keeps its JobCause owner in a field.
 */
package unnamed;

public class OwnedChannel extends JobException {
    private final JobCause owner;

    public OwnedChannel(JobCause owner, String message) {
        super(owner, message);
        this.owner = owner;
    }
}
