/*
 * Sets the shared static abort flag on MsSqlNode on either stop event and on two info events.
 * Other events fall to LogEventAdapter3.
 */
package unnamed;

class ModeLockListener extends LogEventAdapter3 {
    private final MsSqlNode owner;

    ModeLockListener(MsSqlNode owner) { this.owner = owner; }

    public final void onStopBySystemError(LogEvent evt) { MsSqlNode.setAborted(true); }

    public final void onStopByUser(LogEvent evt) { MsSqlNode.setAborted(true); }

    public final void onInfoBv(LogEvent evt) { MsSqlNode.setAborted(true); }

    public final void onInfoCv(LogEvent evt) { MsSqlNode.setAborted(true); }
}
