package unnamed;

/** A RequestTask of a TaskManager: the session passes its head, main and tail interceptors in turn. */
class DefaultRequestTask implements RequestTask {
    private final TaskManager manager;
    private final AnimationNode node;

    DefaultRequestTask(TaskManager manager, AnimationNode node) {
        this.manager = manager;
        this.node = node;
    }

    @Override
    public NetResult getResult() {
        NetResult result = null;
        for (PairTransformer interceptor : manager.getChildren()) {
            result = interceptor.transform(node, result);
        }
        return result;
    }

    @Override
    public void enqueue(ResponseCallback callback) {
        new Thread(() -> manager.getFilter().dispatch(getResult(), callback), "request-task").start();
    }
}
