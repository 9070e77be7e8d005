/*
 * Private helpers: an Int.MIN_VALUE constant and a loop calling action until it throws.
 */
package unnamed

private const val MIN_INT: Int = Int.MIN_VALUE

/**
 * 这是永远执行的一个函数
 */
private fun repeatForever(action: () -> Unit): Nothing {
    while (true) {
        action()
    }
}
