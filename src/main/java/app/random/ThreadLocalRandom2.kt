/*
 * Supplies random by reading threadRandom, a RandomHolder, and casting its value to
 * java.util.Random.
 */
package app.random

import java.util.Random

class ThreadLocalRandom2 : RandomProvider() {

    private val threadRandom = RandomHolder()

    override val random: Random get() {
        val random = threadRandom.get()
        return random as Random
    }

}
