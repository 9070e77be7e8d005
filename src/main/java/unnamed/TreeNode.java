package unnamed;

import java.util.List;

/**
 * 树节点 接口。
 */
public interface TreeNode<T> {

    /**
     * 子节点
     */
    List<T> getChildren();

    /**
     * 节点是否展开
     */
    boolean isExpanded();

    /**
     * 设置节点展开关闭状态
     */
    void setExpanded(boolean isExpanded);

    /**
     * 节点层级
     */
    int getLevel();

}
