/*
 * Wraps a reflected exception constructor as a function from a cause to a new Throwable. The case
 * picks the arguments: (message, cause), message with initCause, cause only, or no arguments with
 * initCause.
 */
package unnamed

import java.lang.reflect.Constructor

class ExceptionConstructorFunction(private val myConstructor: Constructor<*>, private val myCase: Int) : Function1<Throwable?, Throwable>
{
    override fun invoke(throwable : Throwable?): Throwable
    {
        when (myCase)
        {
            // Cases 0 and 1 read the message, so a null input throws NullPointerException.
            0 -> return myConstructor.newInstance(throwable!!.message, throwable) as Throwable
            1 -> return (myConstructor.newInstance(throwable!!.message) as Throwable).apply { initCause(throwable) }
            2 -> return myConstructor.newInstance(throwable) as Throwable
        }

        return (myConstructor.newInstance() as Throwable).apply { initCause(throwable) }
    }
}
