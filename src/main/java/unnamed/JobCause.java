package unnamed;

/**
 * Marks an object that a JobException can name as the job it belongs to.
 */
public interface JobCause
{
}
