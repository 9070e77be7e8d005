/*
 * Makes zero-length arrays of a reified type. The unchecked cast to non-null Array<T> holds
 * because the array contains no elements.
 */
package unnamed

public object EmptyArrays {
    @Suppress("UNCHECKED_CAST")
    public inline fun <reified T> emptyArray(): Array<T> = arrayOfNulls<T>(0) as Array<T>
}
