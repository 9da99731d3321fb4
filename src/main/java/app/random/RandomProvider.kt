/*
 * Adapts java.util.Random to Random2. random is read on every call, so a subclass may return a
 * different instance each time.
 */
package app.random

import java.util.Random

/**
 * A Random2 that draws every number from the java.util.Random its subclass supplies.
 */
abstract class RandomProvider : Random2() {
    abstract val random: Random

    override fun nextInt(): Int = random.nextInt()
    override fun nextInt(bound: Int): Int = random.nextInt(bound)
}
