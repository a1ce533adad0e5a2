/*
 * Admits many readers or one writer at a time for a LoggedFileSystem, using this object's own
 * monitor. The four acquire and release methods are synchronized, and each release wakes all
 * waiters with notifyAll. A writer claims the writing flag before it waits for active readers to
 * drain, so new readers block behind it and cannot starve it. An interrupt during any wait
 * surfaces as LogException.
 */
package unnamed;

class ReaderWriterLock {
    private boolean writing;
    private int readerCount;
    private final LoggedFileSystem owner;

    private ReaderWriterLock(LoggedFileSystem filesystem) {
        this.owner = filesystem;
        this.writing = false;
        this.readerCount = 0;
    }

    public final synchronized void acquireRead()
            throws LogException {
        try {
            while (this.writing) {
                // Each wait ends after at most 900000 ms, but the loop tests the flag again, so a
                // timeout alone never admits a reader.
                wait(900000L);
            }
            this.readerCount += 1;
        } catch (InterruptedException e) {
            throw new LogException(e.getMessage());
        }
    }

    public final synchronized void releaseRead() {
        this.readerCount -= 1;
        notifyAll();
    }

    public final synchronized void acquireWrite()
            throws LogException {
        try {
            while (this.writing) {
                wait(900000L);
            }
            this.writing = true;
            while (this.readerCount > 0) {
                wait(900000L);
            }
        } catch (InterruptedException e) {
            throw new LogException(e.getMessage());
        }
    }

    public final synchronized void releaseWrite() {
        this.writing = false;
        notifyAll();
    }

    ReaderWriterLock(LoggedFileSystem filesystem, Placeholder2 l) {
        this(filesystem);
    }
}
