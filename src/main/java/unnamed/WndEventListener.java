/*
 * Forwards lifecycle events to a FilterEditorPanel: at the start it checks whether a new filter
 * was added, and at the end it refreshes the selected filter.
 */
package unnamed;

class WndEventListener
	implements LifecycleListener
{
	private final FilterEditorPanel element;

	WndEventListener(FilterEditorPanel wndFilterEditor)
	{
		element = wndFilterEditor;
	}

	public final void onBegin(ObjectEvent event)
	{
		element.checkNewFilterAdded();
	}

	public final void onEnd(ObjectEvent event)
	{
		element.refreshSelectedFilter();
	}
}
