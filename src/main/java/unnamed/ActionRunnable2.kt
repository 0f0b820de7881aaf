package unnamed

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.util.Log
import android.webkit.WebView

import by.sydetro.android.troika.app.logger.LoggerCommonActivity
import by.sydetro.android.troika.app.payment.PaymentViewModelWriteTroikaCardCallback
import by.sydetro.android.troika.app.utils.UpdateViewModel
import by.sydetro.android.troika.app.utils.UtilityCommon
import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.SDKService
import by.sydetro.android.troika.troikasdk.TimerType
import by.sydetro.android.troika.troikasdk.TroikaSDK
import by.sydetro.android.troika.troikasdk.ActiveRecurrentOrdersResultCallback
import by.sydetro.android.troika.troikasdk.OrderStatusRequeryCallback
import by.sydetro.android.troika.troikasdk.GetTicketCallback
import by.sydetro.android.troika.troikasdk.TroikaSDKGetTicketsCallback
import by.sydetro.android.troika.troikasdk.SbpRecurrentCreateCallback
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper
import by.sydetro.android.troika.troikasdk.TroikaSDKHelperReadWriteFeatureCallback
import by.sydetro.android.troika.troikasdk.http.models.ActiveRecurrentOrderResponse

import com.facebook.AccessToken
import com.facebook.FacebookSdk
import com.facebook.appevents.codeless.ViewIndexer
import com.facebook.appevents.suggestedevents.ViewOnClickListener
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.google.firebase.crashlytics.internal.metadata.UserMetadata

import io.appmetrica.analytics.billing.impl.j
import io.appmetrica.analytics.billinginterface.internal.ProductInfo
import io.appmetrica.analytics.idsync.impl.G
import io.appmetrica.analytics.idsync.impl.q
import io.appmetrica.analytics.impl.Ub
import io.appmetrica.analytics.impl.Y
import io.appmetrica.analytics.impl.qd

import java.util.Timer
import java.util.TimerTask

import org.json.JSONArray
import org.json.JSONException

/**
 * Runs one of several fixed actions chosen by kind; target and argument must have the types cast
 * for that kind, or run throws ClassCastException. Any kind outside 0 to 19 falls to the last
 * branch.
 */
class ActionRunnable2(
    val kind: kotlin.Int,
    val target: kotlin.Any?,
    val argument: kotlin.Any?
) : java.lang.Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val sdk = target as TroikaSDK
                val callback = argument as TroikaSDKGetTicketsCallback
                sdk.salePoint()
                    .api
                    .getTickets(TroikaSDKHelper.getPushToken(), TroikaSDKHelper.serviceType.name, callback)
            }
            1 -> {
                val sdk = target as TroikaSDK
                val callback = argument as GetTicketCallback
                // The ticket timer starts before the request is sent, so it also covers the time
                // spent on the request.
                sdk.startTimer(
                    TimerType.getTicketTimer,
                    sdk.mPaymentCallback
                )
                sdk.salePoint
                    .getTicket(sdk.transaction().paymentDetails.serviceId, sdk.transaction().paymentDetails.amount, callback)
            }
            2 -> {
                val sdk = target as TroikaSDK
                val callback = argument as OrderStatusRequeryCallback
                // The read timer is handed the same callback as the status request.
                sdk.startTimer(TimerType.readCardDataTimer, callback)
                sdk.salePoint
                    .getOrderStatus(callback, true)
            }
            3 -> {
                val sdk = target as TroikaSDK
                val callback = argument as SbpRecurrentCreateCallback
                sdk.salePoint
                    .sbpRecurrentCreate(
                        sdk.transaction().paymentDetails.email,
                        callback
                    )
            }
            4 -> {
                val sdk = target as TroikaSDK
                val callback = argument as PaymentViewModelWriteTroikaCardCallback
                sdk.writeTroikaCard(callback)
            }
            5 -> {
                val sdk = target as TroikaSDK
                val callback = argument as ActiveRecurrentOrdersResultCallback
                sdk.salePoint
                    .getActiveRecurrentOrders(
                        sdk.transaction().paymentDetails, callback
                    )
            }
            6 -> {
                val callback = target as SDKService.ActiveRecurrentOrdersCallback
                val response = argument as ActiveRecurrentOrderResponse
                callback.onActiveOrders(
                    response
                )
            }
            7 -> {
                val callback = target as SDKService.ActiveRecurrentOrdersCallback
                val e = argument as Exception
                callback.onError(e)
            }
            8 -> {
                val sdk = target as TroikaSDK
                val webView = argument as WebView
                sdk.pay(webView)
            }
            9 -> {
                val sdk = target as TroikaSDKHelper
                val callback = argument as SDKService.DeviceCheckCallback
                sdk.problematicDevicesMessage =
                    sdk.preferences()
                        .getString("problematic_devices_message_default")
                val problematicDevicesSettingsNew =
                    sdk.preferences()
                        .getString("problematic_devices_settings_new")
                // If the stored settings do not parse as a JSON array, the callback gets the
                // enforced device check flag and haveReadWriteFeature is left unchanged.
                val json: JSONArray
                try {
                    json = JSONArray(problematicDevicesSettingsNew)
                } catch (exception: JSONException) {
                    // Settings are not valid JSON: answer with the stored device check flag
                    callback.onDeviceCheck(
                        DBHelper.deviceCheckSettings.enforcedDeviceCheck == true
                    )
                    return
                }
                // Refreshed from stored feature settings before the server check, so it holds the
                // stored value until the check answers.
                TroikaSDKHelper.haveReadWriteFeature = DBHelper.featureSettings.readWriteFeature == true
                sdk.salePoint().api.checkHaveReadWriteFeature(
                    TroikaSDKHelperReadWriteFeatureCallback(
                        sdk,
                        json,
                        callback
                    )
                )
            }
            10 -> {
                val connector = target as Ub
                val configProvider = argument as Y
                Ub.a(connector, configProvider)
            }
            11 -> {
                val updateViewModel = target as UpdateViewModel
                val activity = argument as LoggerCommonActivity
                updateViewModel.execute(
                    LoggerActivityRunnable(
                        activity, 0
                    ),true
                )
            }
            12 -> {
                val userMetadata = target as UserMetadata
                val reference = argument as List<*>
                UserMetadata.b(userMetadata, reference)
            }
            13 -> {
                val urls = target as Array<String>
                val task  = argument as UtilityCommon.DownloadImageTask
                // Only the first URL is used. An empty URL or a failed load posts nothing, so no
                // notification is shown.
                val url = urls[0]
                if (url.isNotEmpty()) {
                    val bitmap: Bitmap? = UtilityCommon.loadBitmap(url)
                    if (bitmap != null) {
                        // The bitmap is applied through kind 14 on the task's handler thread.
                        task!!.handler.post(ActionRunnable2(14, task, bitmap))
                    }
                }
            }
            14 -> {
                val data = target as UtilityCommon.DownloadImageTask
                val bitmap = argument as Bitmap
                // The image goes on data's view, but the notification bitmap is read from obj's
                // view. It is null when that view has no drawable.
                data!!.imageView!!.setImageBitmap(bitmap)
                val obj = data.data
                val drawable =
                    obj!!.imageView!!.drawable
                val bitmap2 =
                    if (drawable == null) null else (drawable as BitmapDrawable).bitmap
                UtilityCommon.showNotification(
                    obj.context,
                    obj.title,
                    obj.text,
                    obj.channelId,
                    obj.notificationId,
                    obj.intent,
                    obj.bigText,
                    bitmap2,
                    obj.pendingIntent
                )
            }

            15 -> {
                val rawRules = target as String
                val indexer = argument as ViewIndexer
                // Nothing runs when CrashShieldHandler.b reports ViewIndexer. Any throwable below
                // is handed to CrashShieldHandler.a instead of being thrown.
                if (CrashShieldHandler.b(ViewIndexer::class.java)) {
                    return
                }
                try {
                    val bytes: kotlin.ByteArray = rawRules.toByteArray(Charsets.UTF_8)
                    val checksum = com.facebook.internal.Utility.u("MD5", bytes)
                    val accessToken = AccessToken.b()
                    // Rules are sent only when the checksum is null or differs from indexer.d. A
                    // string whose checksum equals indexer.d sends nothing.
                    if (checksum == null || !checksum.equals(
                            indexer.d
                        )
                    ) {
                        indexer.b(
                            ViewIndexer.a(rawRules, accessToken, FacebookSdk.b()),
                            checksum
                        )
                    }
                }  catch (e: Throwable) {
                    CrashShieldHandler.a(
                        ViewIndexer::class.java,
                        e
                    )
                    return
                }

            }
            16 -> {
                val viewIndexer = target as ViewIndexer
                val task = argument as TimerTask
                if (CrashShieldHandler.b(ViewIndexer::class.java)) {
                    return
                }
                try {
                    try {
                        val oldTimer = viewIndexer.c
                        // The old timer is cancelled first so only one indexing timer runs.
                        oldTimer?.cancel()
                        // Clearing the stored checksum makes the next comparison in kind 15 fail,
                        // so the next rules are always sent.
                        viewIndexer.d = null
                        val timer = Timer()
                        // The first run is immediate, then one every 1000 ms. A TimerTask that was
                        // already scheduled makes Timer throw IllegalStateException. The inner
                        // catch only logs that, so the old timer stays cancelled and c keeps it.
                        timer.scheduleAtFixedRate(task, 0, 1000L)
                        viewIndexer.c = timer
                    } catch (e: Exception) {
                        Log.e(ViewIndexer.e, "Error scheduling indexing job", e)
                    }
                } catch (e: Throwable) {
                    CrashShieldHandler.a(ViewIndexer::class.java, e)
                }
            }
            17 -> {
                val largeImageUrl = target as String
                val componentName = argument as String

                ViewOnClickListener.c(
                    largeImageUrl,
                    componentName,
                    floatArrayOf()
                )
            }
            18 -> {
                val manager = target as j
                val prod = argument as ProductInfo
                j.a(manager, prod)
            }
            19 -> {
                val identifiers = target as q
                val data = argument as G
                q.a(identifiers, data)
            }
            else -> {
                val manager = target as qd
                val prod = argument as List<*>
                qd.a(manager, prod)
            }
        }
    }
}
