package app.util.sequence

/**
 * Sequence whose first value comes from [seed] and each further value from [step] applied to the previous one.
 * A `null` value ends the sequence.
 */
class GeneratorSequence<T>(
    /** Callback to generate seed value. If the returned value is `null` - this indicates end of sequence. */
    private val seed: () -> T?,
    /** Callback to generate next value from previous. If the returned value is `null` - this indicates end of sequence. */
    private val step: (T) -> T?,
) : Sequence<T> {
    override fun iterator() =
        object : Iterator<T> {
            // State -2 means the seed is due, -1 means step is due, 0 means ended and 1 means a
            // value is ready in current. Each iterator() call starts again from seed.
            var state = -2
            var current: T? = null

            private fun computeNext() {
                // Step gets the value last returned, which next() leaves in current.
                val nextValue =
                    when (state) {
                        -2 -> seed()
                        else -> step(current!!)
                    }
                // Set/save state
                current = nextValue
                // Once the state is 0 it never turns negative again, so seed and step are not
                // called after the end.
                state = if (nextValue == null) 0 else 1 // null (0) or not null (1)
            }

            /** Return `true` if another [T] exists. */
            override fun hasNext(): Boolean {
                if (state < 0) computeNext() // Negative state: next value not computed yet
                // Now we know what state we're in and what the next value is
                return state == 1
            }

            /** Return the next [T] from iterator. */
            override fun next(): T {
                if (state < 0) computeNext() // Negative state: next value not computed yet
                // Now we know what state we're in and what the next value is
                if (state == 0) throw NoSuchElementException()
                // Setting state to -1 below makes the next call run step on this value.
                val result = current!!
                // Invalidate current state
                state = -1
                return result
            }
        }
}
