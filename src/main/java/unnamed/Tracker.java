package unnamed;

/**
 * getCount reports the cached events and getLimit reports their cap.
 */
interface Tracker {
    /**
     * 获取打点器名称
     * @return 打点器名称
     */
    String getName();

    /**
     * 获取打点上报器
     * @return 打点上报器
     */
    LabelProvider getReporter();

    /**
     * 获取缓存的事件数量
     */
    int getCount();

    /**
     * 获取缓存上限
     */
    int getLimit();
}
