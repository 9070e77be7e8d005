package unnamed;

public interface StatusListener {
    /**
     * 客户端被暂停状态
     *
     * @param type 事件类型
     */
    void onStop(int type);

    /**
     * 客户端恢复运行中状态
     *
     * @param type 事件类型
     */
    void onStart(int type);

    /**
     * The error counterpart of onStop and onStart, also keyed by an event type.
     */
    void onError(int type);
}
