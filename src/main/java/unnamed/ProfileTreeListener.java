package unnamed;

/**
 * Passes object events on to the owning panel; only Contact payloads are acted on and all others
 * are ignored.
 */
class ProfileTreeListener implements ObjectChangeListener {
	private final UserInfoPanel owner;

	ProfileTreeListener(UserInfoPanel owner) {
		this.owner = owner;
	}

	public final void onObjectChanged(ObjectEvent event) {
		Object o = event.getPayload();

		if (o instanceof ConfigEntry) {
			this.owner.addContactToUser((ConfigEntry) o);
		}
	}

	public final void onRefreshRequested(ObjectEvent event) {
		// Repaints the combo before the details are refreshed.
		this.owner.contactCombo.updateUI();
		this.owner.updateContactDetails();
	}

	public final void onReloadRequested(ObjectEvent event) {
		this.owner.loadDisplayName();
	}
}
