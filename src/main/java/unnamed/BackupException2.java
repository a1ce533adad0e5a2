/*
 * A checked exception that carries only a message, with no cause and no extra state.
 */
package unnamed;

class BackupException2 extends Exception {
	public BackupException2(String message) {
		super(message);
	}
}
