/*
 * A checked exception carrying a message and a JobCause value kept in a private field.
 */
package unnamed;

public class JobException extends Exception
{
    private final JobCause cause;

    public JobException(JobCause cause, String message)
    {
        super(message);
        this.cause = cause;
    }
}
