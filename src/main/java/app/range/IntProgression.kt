/*
 * Implements a stepped int range. The constructor rejects steps that cannot be negated and fixes
 * last with modular arithmetic, and iterator hands out values from first to last. The iterator
 * stops by comparing each value with last rather than by a bounds check, so an exactly computed
 * last keeps the steps from overflowing past Int.MAX_VALUE or Int.MIN_VALUE.
 */
package app.range

/**
 * The ints from first towards last by step. last is the last element the steps actually reach
 * (as Kotlin defines it), so 1..10 by 3 ends at 10 and 1..9 by 3 ends at 7. It is empty when
 * first lies past last in the step's direction.
 */
open class IntProgression(start: Int, endInclusive: Int, val step: Int) : Iterable<Int> {
    init {
        require(step != 0) { "Step must be non-zero." }
        require(step != Int.MIN_VALUE) { "Step must be greater than Int.MIN_VALUE to avoid overflow on negation." }
    }

    val first: Int = start

    val last: Int = progressionLastElement(start, endInclusive, step)

    override fun iterator(): IntIterator = ProgressionIterator(first, last, step)

    companion object {
        fun fromClosedRange(rangeStart: Int, rangeEnd: Int, step: Int): IntProgression =
            IntProgression(rangeStart, rangeEnd, step)
    }
}

private class ProgressionIterator(first: Int, private val last: Int, private val step: Int) : IntIterator() {
    private var hasNext: Boolean = if (step > 0) first <= last else first >= last
    /**
     * For an empty progression next starts at last, so the first nextInt call meets last with
     * hasNext false and throws.
     */
    private var next: Int = if (hasNext) first else last

    override fun hasNext(): Boolean = hasNext

    override fun nextInt(): Int {
        val value = next
        if (value == last) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        } else {
            next += step
        }
        return value
    }
}

fun checkStepIsPositive(isPositive: Boolean, step: Number) {
    if (!isPositive) throw IllegalArgumentException("Step must be positive, was: $step.")
}

/** a mod b, never negative for b > 0. */
private fun mod(a: Int, b: Int): Int {
    val m = a % b
    // Kotlin's % keeps the dividend's sign: mod(-7, 3) gives -1 + 3 = 2.
    return if (m >= 0) m else m + b
}

/** (a - b) mod c, computed without overflow. */
private fun differenceModulo(a: Int, b: Int, c: Int): Int = mod(mod(a, c) - mod(b, c), c)

/** The last element from start towards end by step: end itself, or the last one short of it. */
private fun progressionLastElement(start: Int, end: Int, step: Int): Int = when {
    // For 1 to 9 by 3, differenceModulo(9, 1, 3) = mod(0 - 1, 3) = 2, so last is 9 - 2 = 7.
    step > 0 -> if (start >= end) end else end - differenceModulo(end, start, step)
    else -> if (start <= end) end else end + differenceModulo(start, end, -step)
}
