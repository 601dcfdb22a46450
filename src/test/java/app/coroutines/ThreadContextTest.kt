/*
 * Tests updateThreadContext and restoreThreadContext on contexts that mix plain elements with
 * logging Tag elements. Every update and restore appends to log, so the assertions pin call order
 * and the old values handed back.
 */
package app.coroutines

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.ThreadContextElement
import org.junit.Assert.assertEquals
import org.junit.Test

class ThreadContextTest {
    private val log = mutableListOf<String>()

    /**
     * Each Tag is its own key, so several tags coexist in one context rather than replacing each
     * other.
     */
    private inner class Tag(val name: String) : ThreadContextElement<String>, CoroutineContext.Key<Tag> {
        override val key get() = this

        override fun updateThreadContext(context: CoroutineContext): String {
            log += "update $name"
            return "old $name"
        }

        override fun restoreThreadContext(context: CoroutineContext, oldState: String) {
            log += "restore $name to $oldState"
        }
    }

    /**
     * Feeds update's result straight into restore, starting from a null state.
     */
    private fun run(context: CoroutineContext) = restoreThreadContext(context, updateThreadContext(context, null))

    @Test
    fun noElementsTouchesNothing() {
        run(CoroutineName("plain"))
        // CoroutineName is not a ThreadContextElement, so neither call logs anything.
        assertEquals(emptyList<String>(), log)
    }

    @Test
    fun oneElementGetsItsOwnOldValueBack() {
        val a = Tag("a")
        // With one element, update returns that element's own old value directly.
        assertEquals("old a", updateThreadContext(CoroutineName("x") + a, null))
        run(CoroutineName("x") + a)
        // "update a" appears twice because the call above also updated.
        assertEquals(listOf("update a", "update a", "restore a to old a"), log)
    }

    @Test
    fun severalElementsRestoreInReverseOrder() {
        // The CoroutineName between tags is skipped. Updates run a, b, c and restores run c, b, a.
        run(Tag("a") + CoroutineName("x") + Tag("b") + Tag("c"))
        assertEquals(
            listOf("update a", "update b", "update c", "restore c to old c", "restore b to old b", "restore a to old a"),
            log,
        )
    }
}
