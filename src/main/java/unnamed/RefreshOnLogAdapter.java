/*
 * Sets OptionsView's changed flag through its static markChanged(true) on every info, warning,
 * error or message event; neither the event nor the stored owner is read.
 */
package unnamed;

class RefreshOnLogAdapter extends LogEventAdapter3 {
    private final OptionsView owner;

    RefreshOnLogAdapter(OptionsView owner) {
        this.owner = owner;
    }
    
    public final void onInfo(LogEvent event) {
        OptionsView.markChanged(true);
    }
        
    public final void onWarning(LogEvent event) {
        OptionsView.markChanged(true);
    }
        
    public final void onError(LogEvent event) {
        OptionsView.markChanged(true);
    }
        
    public final void onMessage(LogEvent event) {
        OptionsView.markChanged(true);
    }
}
