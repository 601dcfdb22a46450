/*
 * Holds, per element, the ThreadContextElement that was updated and the value its update returned,
 * so that each can be restored.
 */
package app.coroutines

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

/**
 * The elements updateThreadContext changed and their old values, in update order.
 */
internal class ThreadState(@JvmField val context: CoroutineContext, n: Int) {
    @JvmField val values = arrayOfNulls<Any>(n)
    @JvmField val elements = arrayOfNulls<ThreadContextElement<Any?>>(n)
    /**
     * Next free slot in both arrays.
     */
    @JvmField var index = 0
}
