package unnamed;

import java.util.ArrayList;

/**
 * Filters are set and read back as the same RequestDispatcher type. getItems and getChildren both
 * return ArrayList of PairTransformer. Whether those lists are copies depends on the implementation, so
 * don't assume editing them changes the view.
 */
public interface ItemListView extends BaseContract.View {
    /**
     * 设置ListView的标题
     *
     * @param title 标题文本
     */
    void setTitle(String title);

    /**
     * 设置ListView的头部视图
     *
     * @param header 头部视图
     */
    void setHeader(RequestCall header);

    /**
     * 根据传入的 index 设置 ListView 中选中项的索引位置
     *
     * @param index 选中项的索引位置
     */
    void setIndex(int index);

    /**
     * 获取列表中的当前项目集合
     *
     * @return 返回一个包含 PairTransformer 对象的 ArrayList 集合
     */
    ArrayList<PairTransformer> getItems();

    /**
     * 获取列表中包含的项目数量
     *
     * @return 返回列表中的项目数量
     */
    int getCount();

    /**
     * 添加一个元素到列表中
     *
     * @param item 要添加的元素
     */
    void addItem(PairTransformer item);

    /**
     * 设置请求调度器的筛选条件
     *
     * @param filter 筛选条件的请求调度器
     */
    void setFilter(RequestDispatcher filter);

    /**
     * 设置请求拦截器的样式
     *
     * @param style 请求拦截器的样式
     */
    void setStyle(Task style);

    /**
     * 获取当前节点的所有子节点
     *
     * @return 包含所有子节点对象的 ArrayList 集合
     */
    ArrayList<PairTransformer> getChildren();

    /**
     * 从列表中删除一个项目，根据传入的 PairTransformer 对象进行删除操作
     *
     * @param item 需要被删除的 PairTransformer 对象
     */
    void removeItem(PairTransformer item);

    /**
     * 获取配置对象
     *
     * @return 返回CacheStore类型的配置对象
     */
    CacheStore getConfig();

    /**
     * 设置页脚信息
     *
     * @param footer 页脚信息
     */
    void setFooter(RequestCall footer);

    /**
     * 获取请求分发器
     *
     * @return 请求分发器
     */
    RequestDispatcher getFilter();

    RequestTask newTask(AnimationNode node);

    /**
     * 清空列表内容
     */
    void clear();
}
