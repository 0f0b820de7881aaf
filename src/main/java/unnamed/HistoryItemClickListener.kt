/*
 * Click listener for a history row, with the mode set by the constructor: the first sets mode 0
 * and the second mode 1. The second constructor reuses the data and binding fields to hold the
 * shared Ref objects, and onClick casts them back according to the mode.
 */
package unnamed

import android.view.View
import by.sydetro.android.troika.app.TroikaActivity
import by.sydetro.android.troika.app.databinding.ItemHistoryBinding
import by.sydetro.android.troika.app.utils.UtilityCommon
import by.sydetro.android.troika.troikasdk.TroikaSDK
import by.sydetro.android.troika.troikasdk.db.data.HistoryItem
import kotlin.jvm.internal.Ref

/**
 * Mode 0 copies the text of a history entry, mode 1 loads the station list.
 */
class HistoryItemClickListener : View.OnClickListener {
    private val mode: Int
    private val activity: TroikaActivity
    private val sdk: TroikaSDK
    private val data: Any
    private val binding: Any

    constructor(activity: TroikaActivity, data: HistoryItem, binding: ItemHistoryBinding, troikaSdk: TroikaSDK) : super() {
        this.activity = activity
        this.data = data
        this.binding = binding
        sdk = troikaSdk
        mode = 0
    }

    constructor(data: HistoryItem, troikaSdk: TroikaSDK, activity: TroikaActivity, isShown: Ref.BooleanRef, routeStations: Ref.ObjectRef<Any?>) : super() {
        this.activity = activity
        this.data = isShown
        this.binding = routeStations
        sdk = troikaSdk
        mode = 1
    }

    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                // A null exceptionData is copied as an empty string, passed along with the row's
                // root view and the SDK's copied message.
                UtilityCommon.copyToClipboard(
                    activity,
                    (data as HistoryItem).exceptionData ?: "",
                    (binding as ItemHistoryBinding).root,
                    sdk.getParam("message_troika_app_copied")
                )
            }
            1 -> {
                // The same Ref objects go to the callback, so anything written to them there is
                // seen by whoever created them.
                val callback = StationListCallback(
                    activity,
                    data as Ref.BooleanRef,
                    binding as Ref.ObjectRef<Any?>,
                    sdk
                )
                sdk.getStations(callback)
            }
        }
    }
}
