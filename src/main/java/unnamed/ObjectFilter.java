package unnamed;

/**
 * @Description 对象过滤器
 */
public interface ObjectFilter {
    /**
     * @param object 待过滤的对象
     * @return 是否符合条件
     */
    boolean matches(Object object);
}
