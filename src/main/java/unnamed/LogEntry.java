package unnamed;

/**
 * One entry of a job log file as read back by JobLogger: its time stamp, its level tag
 * ("[info]", "[warn]" or "[erro]") and its text. Continuation lines are appended to the text.
 */
public class LogEntry
{
    String time;
    String category;
    String message;

    public LogEntry(String time, String category, String message)
    {
        this.time = time;
        this.category = category;
        this.message = message;
    }

    public String toString()
    {
        return time + " " + category + " " + message;
    }
}
