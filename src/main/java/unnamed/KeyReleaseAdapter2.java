/*
 * Forwards every key release on the listened component to the owning DecryptDialog's
 * onPathKeyTyped handler.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyReleaseAdapter2 extends KeyAdapter {
    private DecryptDialog owner;

    KeyReleaseAdapter2(DecryptDialog ow) {
        owner = ow;
    }

    public final void keyReleased(KeyEvent e) {
        owner.onPathKeyTyped(e);
    }
}
