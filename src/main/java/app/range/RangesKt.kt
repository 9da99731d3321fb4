/*
 * Top-level clamping helpers for Int and Long, plus builders for progressions and ranges. Each
 * coerce function returns the bound that the value crosses, or else the value itself. downTo, step
 * and until build IntProgression or IntRange values through IntProgression.fromClosedRange or the
 * IntRange constructor.
 */
package app.range

fun coerceAtLeast(receiver: Int, minimumValue: Int): Int {
    if (receiver < minimumValue) return minimumValue
    return receiver
}

fun coerceAtLeast(receiver: Long, minimumValue: Long): Long {
    if (receiver < minimumValue) return minimumValue
    return receiver
}

fun coerceAtMost(receiver: Int, maximumValue: Int): Int {
    if (receiver > maximumValue) return maximumValue
    return receiver
}

fun coerceAtMost(receiver: Long, maximumValue: Long): Long {
    if (receiver > maximumValue) return maximumValue
    return receiver
}

fun coerceIn(receiver: Int, minimumValue: Int, maximumValue: Int): Int {
    // The bounds are checked before any clamping, so coerceIn(5, 10, 1) throws even though 5 lies
    // between the two bounds.
    if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
    if (receiver < minimumValue) return minimumValue
    if (receiver > maximumValue) return maximumValue
    return receiver
}

fun coerceIn(receiver: Long, minimumValue: Long, maximumValue: Long): Long {
    if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
    if (receiver < minimumValue) return minimumValue
    if (receiver > maximumValue) return maximumValue
    return receiver
}

fun Int.downTo(to: Int): IntProgression {
    return IntProgression.fromClosedRange(this, to, -1)
}

fun IntProgression.step(step: Int): IntProgression {
    checkStepIsPositive(step > 0, step)
    // The new step keeps the receiver's direction. For 10.downTo(1).step(3), the step becomes -3,
    // giving 10, 7, 4, 1.
    return IntProgression.fromClosedRange(first, last, if (this.step > 0) step else -step)
}

infix fun Int.until(to: Int): IntRange {
    // Computing Int.MIN_VALUE - 1 would overflow, so an end at the minimum returns the empty
    // range. Otherwise 0 until 3 gives 0..2.
    if (to <= Int.MIN_VALUE) return IntRange.EMPTY
    return IntRange(this, to - 1)
}
