/*
 * Sends user feedback in one of two forms, chosen by which constructor built the task. The first
 * constructor sets mode 0 and keeps a SalePointBridgeImpl, two extra strings and a
 * FeedbackImageCallback for an uploadFeedbackImage call. The second sets mode 1 and keeps a
 * history list, the TroikaSDK, a FeedbackType and a create callback for createFeedback on the
 * SDK's sale point. The untyped fields hold different types in each mode, and run() casts them
 * back by mode, so mode and field contents must stay matched.
 */
package unnamed

import by.sydetro.android.troika.troikasdk.TroikaSDKFeedbackCreateCallback
import by.sydetro.android.troika.troikasdk.FeedbackImageCallback
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper.FeedbackType
import by.sydetro.android.troika.troikasdk.TroikaSDK
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper
import by.sydetro.android.troika.troikasdk.db.data.HistoryItem
import by.sydetro.android.troika.troikasdk.salepoint.SalePoint
import by.sydetro.android.troika.troikasdk.salepointbridge.SalePointBridgeImpl

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import timber.log.Timber

class FeedbackSendTask : Runnable {
    private val firstText: String
    private val secondText: String
    private val thirdText: String
    private val mode: Int
    /**
     * This field and the three below are untyped because each constructor stores different things
     * in them: bridge or history list, string or SDK, string or FeedbackType, and image callback
     * or create callback.
     */
    private val payload: Any?
    private val data: Any?
    private val extra: Any?
    private val callback: SalePoint.SalePointCallback<*>?

    constructor(
        bridge: SalePointBridgeImpl,
        firstText: String,
        secondText: String,
        thirdText: String,
        data: String,
        extra: String,
        callback: FeedbackImageCallback?
    ) {
        mode = 0
        this.firstText = firstText
        this.secondText = secondText
        this.thirdText = thirdText
        payload = bridge
        this.data = data
        this.extra = extra
        this.callback = callback
    }

    constructor(
        items: List<HistoryItem?>,
        sdk: TroikaSDK,
        firstText: String,
        secondText: String,
        thirdText: String,
        extra: FeedbackType,
        callback: TroikaSDKFeedbackCreateCallback
    ) {
        // Mode 1 tells run() to read payload as a history list and data as the TroikaSDK.
        mode = 1
        this.firstText = firstText
        this.secondText = secondText
        this.thirdText = thirdText
        payload = items
        data = sdk
        this.extra = extra
        this.callback = callback
    }

    override fun run() {
        // Any mode other than 0 takes the feedback path. With an empty history list,
        // createFeedback gets an empty string as its fourth argument; otherwise it gets the JSON
        // text built below.
        when (mode) {
            // data and extra were stored as strings by the first constructor, so the String? casts
            // match them, and they become the fourth and fifth arguments.
            0 -> (payload as SalePointBridgeImpl).uploadFeedbackImage(
                firstText,
                secondText,
                thirdText,
                data as String?,
                extra as String?,
                callback as FeedbackImageCallback
            )
            else -> if ((payload as List<HistoryItem>).isEmpty()) {
                (data as TroikaSDK).salePoint.createFeedback(
                    TroikaSDKHelper.getPushToken(),
                    TroikaSDKHelper.serviceType.name,
                    firstText,
                    "",
                    secondText,
                    thirdText,
                    extra as FeedbackType,
                    (data as TroikaSDK).installReferrerInfo as Map<String, String>,
                    callback as TroikaSDKFeedbackCreateCallback
                )
            } else {
                // Each history item becomes one JSON object appended in list order. The array's
                // compact text later has a newline inserted after each "}," before it is sent.
                val historyJson = JSONArray()
                val size = (payload as List<HistoryItem>).size
                for (i in 0 until size) {
                    val item = (payload as List<HistoryItem>)[i]
                    historyJson.put(
                        JSONObject().apply {
                            // A JSONException from any put is logged and the loop goes on. The
                            // object keeps the keys put before the failure and is still appended
                            // to the array.
                            try {
                                put("card_number", item.cardNumber)
                                put(
                                    "session_id",
                                    item.sessionId
                                )
                                put(
                                    "order_id",
                                    item.orderId
                                )
                                // Both timestamps go through the SDK's formatDate instead of being
                                // sent as raw values.
                                put(
                                    "created_at", (data as TroikaSDK).formatDate(
                                        item.createdAt
                                    )
                                )
                                // The operation name comes from the SDK, which is given the whole
                                // item.
                                put(
                                    "operation", (data as TroikaSDK).getOperationName(
                                        item
                                    )
                                )
                                put(
                                    "balance", item.balance
                                )
                                put(
                                    "last_transit_time", (data as TroikaSDK).formatDate(
                                        item.lastTransitTime
                                    )
                                )
                                put(
                                    "active_tickets", item.activeTickets
                                )
                                put(
                                    "exception_data",
                                    item.exceptionData
                                )
                            } catch (e: JSONException) {
                                Timber.e(e)
                            }
                        }
                    )
                    // the history sent is limited by the feedback_history_size config value
                    if (historyJson.length() >= (data as TroikaSDK)
                            .getParam("feedback_history_size").toInt()
                    ) {
                        // The cap is checked after each append. With a cap of 5 and 8 items, the
                        // loop stops once the fifth entry is in, so 5 are sent. A cap of 0 or
                        // below still lets the first entry through.
                        break
                    }
                }
                (data as TroikaSDK).salePoint.createFeedback(
                    TroikaSDKHelper.getPushToken(),
                    TroikaSDKHelper.serviceType.name,
                    firstText,
                    historyJson.toString().replace("},{", "},\n{"),
                    secondText,
                    thirdText,
                    extra as FeedbackType,
                    (data as TroikaSDK).installReferrerInfo as Map<String, String>,
                    callback as TroikaSDKFeedbackCreateCallback
                )
            }
        }
    }

}
