package unnamed;

/**
 * Common base of the in-file delta recurrence settings (the weekly and the monthly variation).
 */
public abstract class RecurrenceRule
{
}
