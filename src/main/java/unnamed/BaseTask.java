package unnamed;

/**
 * A repeating job for the LoginReporter task timer. Times are in timer ticks: the first run comes
 * at once when runAfterAdd is true, else after getNextEarlyRunTime ticks; later runs every
 * getMyInterval ticks. Tasks are kept by getTaskName, so adding one with the same name replaces it.
 */
public abstract class BaseTask {

    public String getTaskName() {
        return getClass().getName();
    }

    public int getMyInterval() {
        return 60;
    }

    protected int getNextEarlyRunTime() {
        return 0;
    }

    public boolean runAfterAdd() {
        return true;
    }

    /**
     * One run of the task; by default the work in execute.
     */
    public void doTask() {
        execute();
    }

    protected void execute() {
    }
}
