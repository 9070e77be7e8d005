/*
 * Runs the inherited execute step first, then calls GameLogger.instance.flushLogs().
 */
package unnamed;

public class AppStartupTask extends BaseTask {

    @Override
    protected void execute() {
        super.execute();
        GameLogger.instance.flushLogs();
    }
}
