/*
 * Adapts a CountDownLatch to two task APIs. The completion callback c counts the latch down, and
 * then passes the latch and task to Utils.a and returns its result.
 */
package unnamed

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.crashlytics.internal.common.Utils
import java.util.concurrent.CountDownLatch
import ru.rustore.sdk.core.tasks.OnCompletionListener

class CountDownLatchCompletionListener(val countDownLatch : CountDownLatch) : OnCompletionListener, Continuation<Any?, Any?> { override fun c(e : Throwable?) { countDownLatch.countDown() }; override fun then(task : Task<Any?>) : Any? { return Utils.a(countDownLatch, task) } }
