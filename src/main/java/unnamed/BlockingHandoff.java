package unnamed;

public interface BlockingHandoff {
    /**
     * put may block and can be interrupted; take declares no checked exception.
     */
    void put(Object item) throws InterruptedException;

    Object take();

    /**
     * <p>reset internal state so that the handoff can be used again.</p>
     */
    void reset();
}
