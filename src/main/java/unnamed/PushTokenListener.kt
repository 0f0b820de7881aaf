package unnamed

import by.sydetro.android.troika.app.push.MyRuStoreMessagingService
import by.sydetro.android.troika.app.push.PushService
import by.sydetro.android.troika.app.push.TroikaFirebaseMessagingService

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

import ru.rustore.sdk.core.tasks.OnSuccessListener

import timber.log.Timber

/**
 * This one class serves both token sources: the FCM completion callback and the RuStore success
 * callback.
 */
class PushTokenListener(val service: PushService) : OnCompleteListener<String>, OnSuccessListener<String> {

    override fun onComplete(task: Task<String>) {
        // A failed FCM fetch is only logged, and no token is sent.
        if (!task.isSuccessful) {
            Timber.tag("gmsPush")
            Timber.w(task.exception, "Fetching FCM registration token failed")
            return
        }
        val token = task.result
        // A successful task with a null result throws here.
        TroikaFirebaseMessagingService.sendRegistrationToServer(service.application.troikaSDK, token!!)
    }

    override fun onSuccess(token: String) {
        MyRuStoreMessagingService.sendRegistrationToServer(service.app.troikaSDK, token)
    }
}
