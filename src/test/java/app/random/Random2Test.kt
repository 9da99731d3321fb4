package app.random

import app.random2.ThreadLocalRandomProvider
import org.junit.Assert.assertTrue
import org.junit.Test

class Random2Test {

    @Test
    fun defaultAndBothProvidersGiveNumbersInBounds() {
        for (random in listOf(Random2, Random2.default, ThreadLocalRandom2(), ThreadLocalRandomProvider())) {
            repeat(200) { assertTrue(random.nextInt(7) in 0..6) }
            val seen = (1..50).map { random.nextInt() }.toSet()
            assertTrue(seen.size > 1)
        }
    }
}
