/*
 * Declares two nextInt methods. The DEFAULT companion forwards both to one instance that
 * RandomSource.createRandom builds when the companion initializes.
 */
package app.random

import app.platform.RandomSource
import java.io.Serializable

abstract class Random2 {
    abstract fun nextInt(): Int
    abstract fun nextInt(bound: Int): Int

    companion object DEFAULT : Random2(), Serializable {

        private val defaultImpl = RandomSource.createRandom()
        val default: Random2 get() = defaultImpl

        override fun nextInt(): Int = default.nextInt()
        override fun nextInt(bound: Int): Int = default.nextInt(bound)

    }
}
