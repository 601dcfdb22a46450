/*
 * Tests RegexMatchSequence, which yields the ranges between matches reported by a finder lambda.
 * Also tests GeneratorSequence, which yields a seed and then each step's result until a step gives
 * null.
 */
package app.text

import app.text.matches.RegexMatchSequence
import app.util.sequence.GeneratorSequence
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class SequencesTest {
    /**
     * The finder returns the next match's start and length from position i, or null when there is
     * none.
     */
    private fun ranges(s: String, re: String, limit: Int = 0) =
        RegexMatchSequence(s, 0, limit) { cs, i -> Regex(re).find(cs, i)?.let { it.range.first to it.value.length } }

    private fun pieces(s: String, re: String, limit: Int = 0) = ranges(s, re, limit).map { s.substring(it) }.toList()

    @Test
    fun rangesBetweenMatchesIncludeEmptyPieces() {
        // "a,,b" gives 0..0 for "a", the empty 2..1 between the commas, and 3..3 for "b".
        assertEquals(listOf(0..0, 2..1, 3..3), ranges("a,,b", ",").toList())
        for (s in listOf("", "a", ",a,", "a, b,,c")) assertEquals(s.split(Regex(",\\s*")), pieces(s, ",\\s*"))
        // An empty pattern matches at every position, giving an empty piece at each end.
        assertEquals(listOf("", "a", "b", ""), pieces("ab", ""))
        val it = ranges("a,b", ",").iterator()
        // Repeated hasNext calls do not advance the iterator.
        assertTrue(it.hasNext() && it.hasNext())
        assertEquals(0..0, it.next())
    }

    @Test
    fun limitCapsTheNumberOfRanges() {
        // The last piece keeps the rest of the string. A limit of 1 returns it whole, and a limit
        // above the piece count changes nothing.
        assertEquals(listOf("a", "b,c"), pieces("a,b,c", ",", 2))
        assertEquals(listOf("a,b,c"), pieces("a,b,c", ",", 1))
        assertEquals(listOf("a", "b", "c"), pieces("a,b,c", ",", 5))
    }

    @Test
    fun generatorRunsFromSeedUntilNullAndRestartsPerIterator() {
        var seeds = 0
        var steps = 0
        val seq = GeneratorSequence({ seeds++; 1 }, { steps++; if (it < 4) it * 2 else null })
        assertEquals(listOf(1, 2, 4), seq.toList())
        assertEquals(listOf(1, 2, 4), seq.toList())
        val it = seq.iterator()
        assertEquals(listOf(1, 2, 4), it.asSequence().toList())
        assertFalse(it.hasNext())
        // Two toList calls and one iterator each start from a fresh seed, so 3 seeds. Each run
        // steps 1→2, 2→4 and 4→null, so 9 steps.
        assertEquals(3, seeds)
        assertEquals(9, steps)
        // A null seed gives an empty sequence.
        assertEquals(emptyList<Int>(), GeneratorSequence({ null }, { it: Int -> it }).toList())
    }
}
