/*
 * Kotlin extension helpers for setting, reading and looping over an AtomicReference's value.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReference

public fun <T> AtomicReference<T>.setValue(value: T) {
    set(value)
}

public inline fun <T> AtomicReference<T>.getValue(): T = get()

/**
 * The loop ends only when tx throws or, since this is inline, returns non-locally.
 */
public inline fun <T> AtomicReference<T>.updateReference(tx: (AtomicReference<T>, T) -> Unit) {
    while (true) {
        tx(this, getValue())
    }
}

public inline fun AtomicReference<*>.clearReference() {

}
