/*
 * Implements Task with three callbacks that ignore their arguments. A subclass can override only
 * the callbacks it needs.
 */
package unnamed;

/**
 * 空实现：所有方法内容为空（no-op）。
 */
public class NoOpTaskListener implements Task {
    @Override
    public void onStateChanged(int type, int previousState, AnimationNode node, NetResult state) {

    }

    @Override
    public void onTaskAdded(AnimationNode task) {

    }

    @Override
    public void onTaskUpdated(AnimationNode task, NetResult result) {

    }
}
