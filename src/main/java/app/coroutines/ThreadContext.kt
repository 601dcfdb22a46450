package app.coroutines

import kotlinx.coroutines.ThreadContextElement
import symbols.Symbol

/**
 * Returned by updateThreadContext when the context holds no ThreadContextElement, so the restore
 * step can do nothing.
 */
@JvmField
internal val NO_THREAD_ELEMENTS = Symbol("NO_THREAD_ELEMENTS")

fun restoreThreadContext(
    context: kotlin.coroutines.CoroutineContext,
    oldState: Any?
) {
    // No ThreadContextElement was attached to the context
    if (oldState === NO_THREAD_ELEMENTS) return

    // Several elements: restore them in reverse order
    if (oldState is ThreadState) {
        // Restores in the reverse of update order, so the last element changed is the first put
        // back.
        for (i in oldState.elements.size - 1 downTo 0) {
            oldState.elements[i]!!.restoreThreadContext(context, oldState.values[i])
        }
        return
    }

    // Single element: find the first one and restore its state
    @Suppress("UNCHECKED_CAST")
    val restoreState =
        (context.fold<ThreadContextElement<*>?>(null) { acc, element ->
            acc ?: element as? ThreadContextElement<*>
        }) as ThreadContextElement<Any?>
    // With a single element, oldState is that element's own previous value, not a ThreadState.
    restoreState.restoreThreadContext(context, oldState)
}

fun updateThreadContext(
    context: kotlin.coroutines.CoroutineContext,
    oldState: Any?
): Any? {

    // Count the elements, or find the only one
    val countOrElement = oldState ?: context.fold<Any?>(0) { countOrElement, element ->
        if (element is ThreadContextElement<*>) {
            (countOrElement as? Int ?: 1).let { count ->
                if (count == 0) element else count + 1
            }
        } else {
            countOrElement
        }
    }!!

    if (countOrElement == 0) return NO_THREAD_ELEMENTS
    // Several elements: update each one and keep its old state
    if (countOrElement is Int) {
        // Elements and their old values are stored in fold order, which is the order the restore
        // loop reverses.
        return context.fold(ThreadState(context, countOrElement)) { state, element ->
            if (element is ThreadContextElement<*>) {
                @Suppress("UNCHECKED_CAST")
                val oldValue = (element as ThreadContextElement<Any?>).updateThreadContext(state.context)
                state.values[state.index] = oldValue
                state.elements[state.index] = element
                ++state.index
            }
            state
        }
    }

    // Single element
    @Suppress("UNCHECKED_CAST")
    (countOrElement as ThreadContextElement<Any?>).let { element ->
        val oldValue = element.updateThreadContext(context)
        return oldValue
    }
}
