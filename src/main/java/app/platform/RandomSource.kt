/*
 * Central factory for Random2 instances; each call builds a new ThreadLocalRandomProvider.
 */
package app.platform

import app.random.Random2
import app.random2.ThreadLocalRandomProvider

object RandomSource {
    /** The default generator: the platform's ThreadLocalRandom, one per calling thread. */
    fun createRandom(): Random2 = ThreadLocalRandomProvider()
}
