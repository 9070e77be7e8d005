/*
 * Wraps a Kotlin function as a LiveData Observer that passes each new value to it; two wrappers
 * around equal functions compare equal and hash alike.
 */
package com.mitator.xspeed.base.ping

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Observer implementation backed by a Kotlin function.
 */
private class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T>,
    FunctionAdapter {
    override fun onChanged(value: T) {
        this.function(value)
    }

    override fun getFunctionDelegate(): Function<*> = this.function

    /**
     * Equal to any Observer that is also a FunctionAdapter holding an equal function, not only to
     * other FunctionObserver instances.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter && this.getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int = this.getFunctionDelegate().hashCode()
}
