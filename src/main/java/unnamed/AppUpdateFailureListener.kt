package unnamed

import by.sydetro.android.troika.app.utils.AppUpdateCallback
import com.google.android.gms.tasks.OnFailureListener

// Passes the stored flag to the update callback when the update task fails.
class AppUpdateFailureListener(
        val callback: AppUpdateCallback, val retry: Boolean) : OnFailureListener { override fun onFailure(e: Exception) { callback.onResult(retry) } }
