/*
 * Task listener that, after the default update handling, wraps the result of ad request tasks in a
 * report interceptor built from the session's context.
 */
package unnamed;

public class ContextAwareInterceptor extends NoOpTaskListener {
    private AdSessionManager context;

    public ContextAwareInterceptor(AdSessionManager adSessionManager) {
        this.context = adSessionManager;
    }

    @Override // unnamed.NoOpTaskListener
    public void onTaskUpdated(AnimationNode animationNode, NetResult netResult) {
        super.onTaskUpdated(animationNode, netResult);
        // Any other task type, a null argument or a missing session leaves the result untouched.
        if (animationNode != null && netResult != null && this.context != null && (animationNode instanceof AdRequest)) {
            netResult.setData(new ReportInterceptor(this.context.getContext(), netResult));
        }
    }
}
