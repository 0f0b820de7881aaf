/*
 * Every invocation ignores both arguments and throws NullPointerException.
 */
package by.sydetro.android.troika.troikasdk

class StubSuspendLambdaSecond protected constructor() : Function2<Any?, Any?, Any?> {
  override fun invoke(scope: Any?, continuation: Any?): Any? = throw NullPointerException()
}
