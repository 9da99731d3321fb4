/*
 * A closed Int range with step 1, built on IntProgression, where first > last means empty. All
 * empty ranges compare equal and hash to -1.
 */
package app.range

class IntRange(start: Int, endInclusive: Int) : IntProgression(start, endInclusive, 1),
    ClosedRange<Int> {

    companion object {

        /**
         * 1..0 has first above last, so it is empty.
         */
        val EMPTY: IntRange = IntRange(1, 0)

    }

    override val start: Int get() = first

    override val endInclusive: Int get() = last

    override fun isEmpty(): Boolean = first > last

    override fun equals(other: Any?): Boolean =
        other is IntRange && (isEmpty() && other.isEmpty() ||
                first == other.first && last == other.last)

    override fun hashCode(): Int =
        if (isEmpty()) -1 else (31 * first + last)

    override fun toString(): String = "$first..$last"
}
