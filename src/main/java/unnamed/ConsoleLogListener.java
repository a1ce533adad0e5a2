/*
 * Writes each info, warning or error event to standard output as a timestamp, a bracketed level
 * tag and the string form of the event payload.
 */
package unnamed;

class ConsoleLogListener extends AbstractErrorListener {
    public final void doInfo(LogEvent event) {
        System.out.println(DateUtil.getTimestamp() + "[info]" + event.getPayload().toString());
    }
    
    public final void doWarn(LogEvent event) {
        System.out.println(DateUtil.getTimestamp() + "[warn]" + event.getPayload().toString());
    }
    
    public final void doError(LogEvent event) {
        System.out.println(DateUtil.getTimestamp() + "[error]" + event.getPayload().toString());
    }
}
