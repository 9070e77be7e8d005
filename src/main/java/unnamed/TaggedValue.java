package unnamed;

/**
 * 封装一个值和标签的数据类
 */
public class TaggedValue {
    public String tag;
    public Object value;

    /**
     * 创建一个TaggedValue实例
     * @param value 值
     * @param tag 标签
     */
    public TaggedValue(Object value, String tag) {
        // Arguments come value first, then tag, which is the reverse of the field order.
        this.tag = tag;
        this.value = value;
    }
}
