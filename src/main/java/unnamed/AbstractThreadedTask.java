/*
 * Base for periodic tasks that hold a file set, a log dispatcher, a worker thread and a running
 * flag, with the interval passed up to PeriodicTask. Code outside the package gets instances only
 * through create.
 */
package unnamed;

public abstract class AbstractThreadedTask extends PeriodicTask implements DebugFlags
{
	protected AbstractFileSet schedule;
	protected LogDispatcher context;
	protected Thread worker;
	protected boolean running = false;

	public abstract AbstractFileSet getSchedule();

	/**
	 * Private; subclasses reach it through the package constructor below, other code creates
	 * instances through create.
	 */
	private AbstractThreadedTask(long interval, AbstractFileSet schedule, LogDispatcher context)
	{
		super(interval);
		this.context = context;
		this.schedule = schedule;
	}

	AbstractThreadedTask(long interval, AbstractFileSet schedule, LogDispatcher context, Placeholder2 l)
	{
		this(interval, schedule, context);
	}

	public static final AbstractThreadedTask create(AbstractFileSet schedule, LogDispatcher context)
	{
		// Always returns an RpsSenderJob, whatever the file set holds.
		return new RpsSenderJob(schedule, context);
	}
}
