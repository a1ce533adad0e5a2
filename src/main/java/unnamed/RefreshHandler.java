/*
 * Refreshes its BackupSetPanel on every event it handles, without reading the event itself.
 */
package unnamed;

class RefreshHandler extends BaseHandler{
	private final BackupSetPanel target;
	RefreshHandler(BackupSetPanel target){
		this.target = target;
	}
	public final void handleEvent(final ObjectEvent evt){
		target.refresh();
	}
}
