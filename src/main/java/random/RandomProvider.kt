/*
 * Supplies a java.util.Random by casting whatever randomHolder.get() returns.
 */
package random

import app.threading.ThreadLocalHolder

import java.util.Random

class RandomProvider : RandomBase() {
    val randomHolder = ThreadLocalHolder(1)

    public override fun provideRandom(): Random = randomHolder.get() as Random
}
