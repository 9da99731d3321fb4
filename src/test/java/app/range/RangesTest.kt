package app.range

import org.junit.Assert.*
import org.junit.Test

class RangesTest {

    @Test
    fun untilDownToAndStepGiveTheirProgressions() {
        assertEquals(listOf(1, 2, 3), (1 until 4).toList())
        assertEquals(IntRange.EMPTY, 5 until Int.MIN_VALUE)
        assertEquals(listOf(10, 7, 4, 1), 10.downTo(1).step(3).toList())
        assertEquals(listOf(1, 4, 7), IntRange(1, 9).step(3).toList())
        assertEquals(10, IntRange(1, 10).step(3).last)
        assertThrows(IllegalArgumentException::class.java) { IntRange(1, 3).step(0) }
    }

    @Test
    fun emptyOrInvertedRangesAreEqualAndYieldNothing() {
        val inverted = IntRange(5, 1)
        assertTrue(inverted.isEmpty())
        assertEquals(IntRange.EMPTY, inverted)
        assertEquals(-1, inverted.hashCode())
        assertEquals(emptyList<Int>(), inverted.toList())
        assertEquals(emptyList<Int>(), 1.downTo(2).toList())
    }

    @Test
    fun coerceClampsAndRejectsAnInvertedRange() {
        assertEquals(5, coerceAtLeast(3, 5))
        assertEquals(7L, coerceAtLeast(7L, 5L))
        assertEquals(5, coerceAtMost(9, 5))
        assertEquals(2L, coerceAtMost(2L, 5L))
        assertEquals(0, coerceIn(-4, 0, 10))
        assertEquals(10L, coerceIn(12L, 0L, 10L))
        assertThrows(IllegalArgumentException::class.java) { coerceIn(1, 10, 0) }
    }
}
