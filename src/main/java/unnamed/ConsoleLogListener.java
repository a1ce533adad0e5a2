package unnamed;

/**
 * Prints each log event to standard output with a timestamp and a level tag.
 */
class ConsoleLogListener extends AbstractErrorListener {
    public final void doInfo(LogEvent event) {
        // The payload must not be null, or toString throws.
        System.out.println(new StringBuffer().append(DateUtil.getTimestamp()).append("[info]").append(
                event.getPayload().toString()).toString());
    }
    
    public final void doWarn(LogEvent event) {
        System.out.println(new StringBuffer().append(DateUtil.getTimestamp()).append("[warn]").append(
                event.getPayload().toString()).toString());
    }
    
    public final void doError(LogEvent event) {
        System.out.println(new StringBuffer().append(DateUtil.getTimestamp()).append("[error]").append(
                event.getPayload().toString()).toString());
    }
}
