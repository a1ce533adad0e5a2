/*
 * Keeps a pair of long values that are always set together. The constructor goes through setRange,
 * and nothing checks that start is not after end.
 */
package unnamed;

/**
 * Holds a start and an end time.
 */
class TimeRange {
    private long start;
    private long end;
    private final DeltaMerger owner;

    public final void setRange(long start, long end) {
        this.start = start;
        this.end = end;
    }

    public final long getStart() {
        return this.start;
    }

    public final long getEnd() {
        return this.end;
    }

    public TimeRange(DeltaMerger owner, long start, long end) {
        this.owner = owner;
        setRange(start, end);
    }
}
