/*
 * Wraps a Kotlin function as a lifecycle Observer and makes equality and hashing follow that
 * function, so two adapters over the same lambda count as the same observer.
 */
package by.sydetro.android.troika.app.fragments

import androidx.lifecycle.Observer

import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

class ObserverAdapter<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter
{
    override fun onChanged(value: T)
    {
        function.invoke(value)
    }

    override fun equals(other: Any?): Boolean
    {
        if(other is Observer<*> && other is FunctionAdapter)
        {
            return function == other.getFunctionDelegate()
        }
        return false
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun hashCode(): Int
    {
        return function.hashCode()
    }
}
