/*
 * Adapts a Kotlin no-argument function to Runnable. The block is stored as a Lambda, so a block
 * that is not a Lambda subclass fails with ClassCastException in the constructor.
 */
package unnamed

import kotlin.jvm.internal.Lambda

/**
 * Runs the wrapped block; every mode does the same.
 */
class Function0Runnable(private val mode: Int, block: () -> Unit) : Runnable {
    private val block: Lambda<*> = block as Lambda<*>

    override fun run() {
        when (mode) {
            0 -> (block as () -> Unit).invoke()
            1 -> (block as () -> Unit).invoke()
            2 -> (block as () -> Unit).invoke()
            3 -> (block as () -> Unit).invoke()
            else -> (block as () -> Unit).invoke()
        }
    }
}
