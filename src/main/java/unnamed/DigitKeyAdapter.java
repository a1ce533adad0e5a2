/*
 * Limits typing in the owner's year field to at most four digits, beeping and consuming any other
 * typed character.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DigitKeyAdapter extends KeyAdapter {
	private final ScheduleEditPanel owner;

	DigitKeyAdapter(ScheduleEditPanel owner) {
		this.owner = owner;
	}

	public final void keyTyped(KeyEvent e) {
		char ch = e.getKeyChar();
		switch (ch) {
		// These keys pass through so that deleting still works when the field already holds four
		// digits.
		case KeyEvent.VK_DELETE:
		case KeyEvent.VK_BACK_SPACE:
		case KeyEvent.VK_TAB:
		case KeyEvent.VK_ESCAPE:
			return;
		default:
			if ((!Character.isDigit(ch))
					|| owner.yearField.getText()
							.length() == 4) {
				this.owner.getToolkit().beep();
				e.consume();
			}
			return;
		}
	}
}
