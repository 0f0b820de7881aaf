/*
 * Runs deferred work picked by an integer kind, mostly on a TroikaSDK instance: ticket,
 * order-status, recurrent-order and SBP requests to its sale point, card writing, payment in a
 * WebView, and a device read/write check built from stored settings. Kinds 6 and 7 only hand a
 * recurrent-orders response or an exception to a callback. Kinds 13 and 14 form a chain: 13 loads
 * a bitmap from a URL, then posts a new instance of kind 14 to the download task's handler, which
 * sets the image and shows a notification. Apart from that chain, each kind is independent.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.util.Log
import android.webkit.WebView

import by.sydetro.android.troika.app.logger.LoggerCommonActivity
import by.sydetro.android.troika.app.payment.WriteTroikaCardCallback
import by.sydetro.android.troika.app.utils.UpdateViewModel
import by.sydetro.android.troika.app.utils.UtilityCommon
import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.SDKService
import by.sydetro.android.troika.troikasdk.TimerType
import by.sydetro.android.troika.troikasdk.TroikaSDK
import by.sydetro.android.troika.troikasdk.ActiveRecurrentOrdersResultCallback
import by.sydetro.android.troika.troikasdk.OrderStatusRequeryCallback
import by.sydetro.android.troika.troikasdk.GetTicketCallback
import by.sydetro.android.troika.troikasdk.GetTicketsCallback
import by.sydetro.android.troika.troikasdk.SbpRecurrentCreateCallback
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper
import by.sydetro.android.troika.troikasdk.HaveReadWriteFeatureCallback
import by.sydetro.android.troika.troikasdk.http.models.ActiveRecurrentOrderResponse

import com.facebook.AccessToken
import com.facebook.FacebookSdk
import com.facebook.appevents.codeless.ViewIndexer
import com.facebook.appevents.suggestedevents.ViewOnClickListener
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.google.firebase.crashlytics.internal.metadata.UserMetadata

import io.appmetrica.analytics.billinginterface.internal.ProductInfo
import io.appmetrica.analytics.impl.Ub
import io.appmetrica.analytics.impl.Y
import io.appmetrica.analytics.impl.qd

import java.util.Timer
import java.util.TimerTask

import org.json.JSONArray
import org.json.JSONException

/**
 * Runs one of several fixed actions chosen by kind; target and argument must have the types cast
 * for that kind, or run throws ClassCastException. Any other kind does nothing.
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
                val callback = argument as GetTicketsCallback
                // The push token and the service type name come from TroikaSDKHelper's static
                // state, not from the sdk instance.
                sdk.salePoint
                    .requestTickets(TroikaSDKHelper.getPushToken(), TroikaSDKHelper.serviceType.name, callback)
            }
            1 -> {
                val sdk = target as TroikaSDK
                val callback = argument as GetTicketCallback
                // The timer is given the SDK's own mPaymentCallback, not the GetTicketCallback
                // argument. It is started before the request is sent.
                sdk.startTimer(
                    TimerType.getTicketTimer,
                    sdk.mPaymentCallback
                )
                // The service id and amount come from the current transaction's payment details,
                // so a transaction must already be set up.
                sdk.salePoint
                    .getTicket(sdk.transaction().paymentDetails.serviceId, sdk.transaction().paymentDetails.amount, callback)
            }
            2 -> {
                val sdk = target as TroikaSDK
                val callback = argument as OrderStatusRequeryCallback
                // Unlike kind 1, the timer here gets the same callback that receives the status
                // result.
                sdk.startTimer(TimerType.readCardDataTimer, callback)
                sdk.salePoint
                    .getOrderStatus(callback, true)
            }
            3 -> {
                val sdk = target as TroikaSDK
                val callback = argument as SbpRecurrentCreateCallback
                // The e-mail sent with the request is the one stored in the current transaction's
                // payment details.
                sdk.salePoint
                    .sbpRecurrentCreate(
                        sdk.transaction().paymentDetails.email,
                        callback
                    )
            }
            4 -> {
                val sdk = target as TroikaSDK
                val callback = argument as WriteTroikaCardCallback
                // The whole write, including its callback handling, is done by the sdk.
                sdk.writeTroikaCard(callback)
            }
            5 -> {
                val sdk = target as TroikaSDK
                val callback = argument as ActiveRecurrentOrdersResultCallback
                // The full payment details object is passed on, not selected fields.
                sdk.salePoint
                    .getActiveRecurrentOrders(
                        sdk.transaction().paymentDetails, callback
                    )
            }
            6 -> {
                // Kinds 6 and 7 use the same callback type and only forward a result (6) or an
                // error (7), with no SDK call.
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
                // This static message is assigned before the JSON is parsed, so it is updated even
                // when parsing fails.
                TroikaSDKHelper.problematicDevicesMessage =
                    sdk
                        .getParam("problematic_devices_message_default")
                val problematicDevicesSettingsNew =
                    sdk
                        .getParam("problematic_devices_settings_new")
                // If the stored settings do not parse as a JSON array, the callback gets the
                // stored haveReadWriteFeature flag, which is left unchanged.
                val json: JSONArray
                try {
                    json = JSONArray(problematicDevicesSettingsNew)
                } catch (exception: JSONException) {
                    // Settings are not valid JSON: answer with the stored device check flag
                    callback.onDeviceCheck(
                        DBHelper.prefs.getSetting("haveReadWriteFeature", false) as Boolean
                    )
                    return
                }
                // Only after a successful parse is the stored flag copied into the sdk. The
                // check's result then goes through a HaveReadWriteFeatureCallback that holds the
                // parsed array, the sdk and the caller's callback.
                sdk.setHaveReadWriteFeature(DBHelper.prefs.getSetting("haveReadWriteFeature", false) as Boolean)
                sdk.salePoint.checkReadWriteFeature(
                    HaveReadWriteFeatureCallback(
                        json,
                        sdk,
                        callback
                    )
                )
            }
            11 -> {
                val updateViewModel = target as UpdateViewModel
                val activity = argument as LoggerCommonActivity
                // The activity is wrapped in a LoggerActivityRunnable of kind 0 and handed to the
                // view model with the flag true.
                updateViewModel.execute(
                    LoggerActivityRunnable(
                        activity, 0
                    ),true
                )
            }
            13 -> {
                val urls = target as Array<String>
                val task  = argument as UtilityCommon.DownloadImageTask
                // Only the first URL is used. An empty array throws
                // ArrayIndexOutOfBoundsException, and an empty URL or a null bitmap posts nothing,
                // so no image or notification follows.
                val url = urls[0]
                if (url.isNotEmpty()) {
                    val bitmap: Bitmap? = UtilityCommon.loadBitmap(url)
                    if (bitmap != null) {
                        // Posting through the task's handler runs kind 14 on that handler's
                        // thread, carrying the task as target and the loaded bitmap as argument.
                        task!!.handler.post(ActionRunnable2(14, task, bitmap))
                    }
                }
            }
            14 -> {
                val task = target as UtilityCommon.DownloadImageTask
                val bitmap = argument as Bitmap
                // The image goes on task's view, but the notification bitmap is read from
                // notificationData's view. It is null when that view has no drawable.
                task!!.imageView!!.setImageBitmap(bitmap)
                val notificationData = task.data
                val drawable =
                    notificationData!!.imageView!!.drawable
                // A drawable that is not a BitmapDrawable throws ClassCastException here.
                val notificationBitmap =
                    if (drawable == null) null else (drawable as BitmapDrawable).bitmap
                // Every notification field except the bitmap is passed through from the task's
                // data unchanged.
                UtilityCommon.showNotification(
                    notificationData.context,
                    notificationData.title,
                    notificationData.text,
                    notificationData.channelId,
                    notificationData.notificationId,
                    notificationData.intent,
                    notificationData.bigText,
                    notificationBitmap,
                    notificationData.pendingIntent
                )
            }

        }
    }
}
