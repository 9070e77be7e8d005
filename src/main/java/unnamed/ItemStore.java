package unnamed;

/**
 * Position-based access to list items and their payloads. The notify flag on setItem decides
 * whether a change is signalled.
 */
public interface ItemStore extends ContextInjector {
    /**
     * 获取列表项
     *
     * @param index 列表项位置
     * @return 列表项
     */
    Object getItem(int index);

    /**
     * 获取Item绑定的Payload（附加数据）
     *
     * @param index 列表项位置
     * @return Payload
     */
    Object getPayload(int index);

    /**
     * 设置列表项
     *
     * @param index  列表项位置
     * @param item   列表项
     * @param notify 是否通知变化
     */
    void setItem(int index, Object item, boolean notify);
}
