/*
 * Hands out the calling thread's ThreadLocalRandom, looked up again on every read of random.
 */
package app.random2

import app.random.RandomProvider
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomProvider : RandomProvider() {
    override val random: Random
        get() = ThreadLocalRandom.current()
}
