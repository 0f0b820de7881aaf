/*
 * Adapts one object to two callback interfaces, reading its three constructor values differently
 * for each. As a critical section it passes the Uploader, TransportContext and int to Uploader.f.
 * As an activity result callback it forwards a result pair to a CallbackManager, then clears a
 * shared launcher reference.
 */
package unnamed

import android.content.Intent
import android.util.Pair
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import com.facebook.CallbackManager
import com.facebook.internal.CallbackManagerImpl
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import kotlin.jvm.internal.Ref

class ActivityResultUploader(val it: Any?,
                             val i: Int, val payload: Any?)
    :   SynchronizationGuard.CriticalSection<Any?>,
        ActivityResultCallback<Any?> {

    /**
     * Reorders the arguments so the context lands in payload and the int in i, as execute expects.
     */
    constructor(uploader: Uploader, context: TransportContext, i: Int) :
            this(uploader, i, context)

    override fun execute(): Any? =
        Uploader.f(it as Uploader, payload as TransportContext, i)

    override fun onActivityResult(it: Any?) {
        val callbackManager = this.it as CallbackManager? ?: CallbackManagerImpl()
        val activityResultLauncher =
            payload as Ref.ObjectRef<ActivityResultLauncher<out Any>?>
        (it as Pair<*, *>).apply {
            callbackManager.a(i, (first as Number).toInt(), second as Intent?)
        }
        // The launcher is released under its own lock and the reference is set to null, so a later
        // result finds nothing to release.
        activityResultLauncher.element?.apply {
            synchronized(this) {
                c()
                activityResultLauncher.element = null
            }
        }
    }

}
