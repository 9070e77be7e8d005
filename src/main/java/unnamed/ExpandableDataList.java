package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * @brief 数据结构抽象类，可展开树形结构
 */
public abstract class ExpandableDataList<T> implements TreeNode<T> {
    /**
     * Null until add, insert or setItems runs. Every accessor treats null as an empty list.
     */
    protected List<T> items;
    protected boolean expanded;

    public ExpandableDataList() {
        expanded = false;
    }

    @Override
    public List<T> getChildren() {
        return items;
    }


    /**
     * @brief 在指定位置插入数据项
     * @param index   数据项位置
     * @param object 数据项
     */
    public void insert(int index, T object) {
        // An index equal to the size, or a negative one, also appends instead of throwing.
        if (items == null || index < 0 || index >= items.size()) {
            // 列表为空或者插入下标越界，直接添加到末尾
            add(object);
            return;
        }
        items.add(index, object);
    }

    /**
     * @brief 添加数据项
     * @param object 数据项
     */
    public void add(T object) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.add(object);
    }

    public boolean contains(T object) {
        return items != null && items.contains(object);
    }

    public T get(int index) {
        // Returns null for a missing index rather than throwing. A stored null element looks the
        // same.
        if (!hasItems() || index < 0 || index >= items.size()) {
            return null;
        }
        return items.get(index);
    }

    public int indexOf(T object) {
        // Returns -1 when no list exists, the same as for an absent item.
        return items == null ? -1 : items.indexOf(object);
    }

    public boolean hasItems() {
        return items != null && items.size() > 0;
    }

    /**
     * @brief 删除制定下标的值
     * @param index   要删除的下标
     * @return 是否删除成功
     */
    public boolean removeAt(int index) {
        if (items == null || index < 0 || index >= items.size()) {
            return false;
        }
        items.remove(index);
        return true;
    }

    /**
     * @brief 删除第一个与object匹配的数据项
     * @param object 要删除的值
     * @return 是否删除成功
     */
    public boolean remove(T object) {
        // Removes only the first element equal to the object.
        return items != null && items.remove(object);
    }

    /**
     * @brief 获取当前展开状态
     * @return 当前展开状态
     */
    @Override
    public boolean isExpanded() {
        return expanded;
    }

    /**
     * @brief 初始化或者刷新数据
     * @param items 数据项列表
     */
    public void setItems(List<T> items) {
        // Keeps the caller's list itself, so later add, insert and remove change that list. Null
        // empties the holder.
        this.items = items;
    }

    /**
     * @brief 设置当期的展开状态
     * @param expanded 当期的展开状态
     */
    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
