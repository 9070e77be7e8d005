package unnamed;

import androidx.camera.core.RetryPolicy;

/**
 * {@link RetryPolicy} that delegates to {@link RetryPolicy#NEVER}: no failed operation is retried.
 */
public final class DelegatingRetryPolicy implements RetryPolicy {
    @Override
    public long getTimeoutInMillis() {
        return RetryPolicy.super.getTimeoutInMillis();
    }

    /**
     * Each decision depends only on the given execution state, and this policy keeps no state.
     */
    @Override
    public final RetryConfig onRetryDecisionRequested(ExecutionState executionState) {
        return RetryPolicy.NEVER.onRetryDecisionRequested(executionState);
    }
}
