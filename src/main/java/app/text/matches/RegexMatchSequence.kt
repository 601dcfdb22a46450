package app.text.matches

/**
 * Splits input into inclusive ranges between matches. A piece with nothing in it gives an empty
 * range, e.g. "a,,b" with "," yields 0..0, 2..1, 3..3.
 */
class RegexMatchSequence(
    /** `CharSequence` that is split into ranges. */
    private val input: CharSequence,
    /** Offset index of matching start in `input` CharSequence. */
    private val startIndex: Int,
    /** Maximum number of ranges. If zero or less there is no limit. */
    private val limit: Int,
    /** Callback returning index and length of the next match from a position. Null indicates no subsequent match. */
    private val nextMatch: (CharSequence, Int) -> Pair<Int, Int>?,
) : Sequence<IntRange> {
    override fun iterator(): Iterator<IntRange> =
        object : Iterator<IntRange> {
            var state = -1 // uninitialized
            // Clamping means a negative or too large startIndex never throws.
            var start = startIndex.coerceIn(0..input.length)
            var nextIndex = start
            var nextItem: IntRange? = null // current item
            var counter = 0 // counter for limiting

            private fun calculateNext() {
                // After the last range, nextIndex is -1, so the following call ends the sequence.
                if (nextIndex < 0) { // No more ranges
                    state = 0
                    nextItem = null
                } else {
                    // ++counter runs only when limit > 0. With limit 2, the first call matches and
                    // the second emits the rest, giving at most limit ranges. After an empty match
                    // at the end, nextIndex is length + 1, so the final range is empty, e.g. "ab"
                    // gives 2..1.
                    if ((
                            limit > 0 &&
                                ++counter >= limit /* limit reached */ ||
                                nextIndex > input.length
                        ) // past the end of input
                    ) {
                        // Emit the rest of the input as the last range
                        nextItem = IntRange(start, input.lastIndex)
                        nextIndex = -1
                    } else {
                        // Find the next match
                        when (val result = nextMatch(input, nextIndex)) {
                            // No further match: the rest of the input is the last range
                            null -> {
                                nextItem = IntRange(start, input.lastIndex)
                                nextIndex = -1
                            }
                            else -> {// Match found
                                // Emit left side
                                val (pos, length) = result
                                nextItem =
                                    when {
                                        // Here pos equals Int.MIN_VALUE, and pos - 1 would wrap
                                        // around to Int.MAX_VALUE.
                                        pos <= Int.MIN_VALUE -> IntRange.EMPTY // avoid underflow
                                        else -> IntRange(start, pos - 1)
                                    }
                                // With "a,b" and a match at 1 of length 1, the range is 0..0 and
                                // start becomes 2.
                                start = pos + length
                                // next search starts after matched text
                                // and skips one character after an empty match
                                nextIndex = start + (if (length == 0) 1 else 0)
                            }
                        }
                    }
                    state = 1 // A range is ready
                }
            }

            /** Return `true` if another part exists. */
            override fun hasNext() =
                when (state) {
                    -1 -> {
                        calculateNext()
                        state == 1
                    }
                    // A ready range stays ready until next() takes it, so repeated hasNext() calls
                    // compute nothing.
                    1 -> true
                    else -> false
                }

            /** Return the next [IntRange] from iterator. */
            override fun next(): IntRange {
                if (state == -1) { // Next range not computed yet
                    calculateNext()
                }
                return when (state) {
                    0 -> throw NoSuchElementException()
                    else -> {
                        val result = nextItem!!
                        nextItem = null
                        // The next hasNext() or next() computes a fresh range.
                        state = -1 // uninitialized
                        result
                    }
                }
            }
        }
}
