/*
 * Lets implementers be used directly in Kotlin for-loops through the iterator operator.
 */
package unnamed

public interface ElementIterable<T> {
    /**
     * 返回一个用于遍历集合的Iterator<T>
     * */
    operator fun iterator(): Iterator<T>
}
