/*
 * Forwards each key-released event to the owning restore dialog's handleKeyReleased method.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyReleaseAdapter extends KeyAdapter {
    private RestoreDialog owner;

    KeyReleaseAdapter(RestoreDialog owner) { this.owner = owner; }

    public final void keyReleased(KeyEvent event) { owner.handleKeyReleased(event); }
}
