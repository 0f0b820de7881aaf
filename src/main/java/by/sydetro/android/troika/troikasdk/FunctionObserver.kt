/*
 * Wraps a Kotlin lambda as a lifecycle Observer that passes each changed value to it. Equality and
 * hash follow the wrapped function, so two wrappers of one lambda compare equal.
 */
package by.sydetro.android.troika.troikasdk

import androidx.lifecycle.Observer

import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver<T>(
    val function: (T) -> Unit
): Observer<T>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: T) {
        function(value)
    }

    /**
     * Matches any other Observer that is also a FunctionAdapter holding an equal function, in line
     * with hashCode below.
     */
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && function == other.functionDelegate

    override fun hashCode(): Int = function.hashCode()

}
