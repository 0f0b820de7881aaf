/*
 * Receives a loaded station list and hands it, with the stored result and SDK, to a runnable
 * posted on the activity's UI thread. The constructor used fixes both kind and the type of extra.
 * The ItemHistoryBinding constructor sets kind 0 and posts SwitchRunnable2, while the BooleanRef
 * constructor sets kind 1 and posts DispatchRunnable2.
 */
package unnamed

import by.sydetro.android.troika.app.TroikaActivity
import by.sydetro.android.troika.app.databinding.ItemHistoryBinding
import by.sydetro.android.troika.troikasdk.SDKService
import by.sydetro.android.troika.troikasdk.TroikaSDK
import kotlin.jvm.internal.Ref

class StationListCallback : SDKService.StationsCallback {
    val kind: Int
    val activity: TroikaActivity
    val extra: Any
    val result: Ref.ObjectRef<Any?>
    val sdk: TroikaSDK

    constructor(activity: TroikaActivity, extra: Ref.BooleanRef, result: Ref.ObjectRef<Any?>, sdk: TroikaSDK) {
        kind = 1
        this.activity = activity
        this.extra = extra
        this.result = result
        this.sdk = sdk
    }

    constructor(activity: TroikaActivity, result: Ref.ObjectRef<Any?>, extra: ItemHistoryBinding, sdk: TroikaSDK) {
        kind = 0
        this.activity = activity
        this.result = result
        this.extra = extra
        this.sdk = sdk
    }

    override fun onSuccess(stationList: List<*>) {
        when (kind) {
            // Each cast of extra matches the type stored by the constructor that set that kind, so
            // neither cast fails for instances built by these constructors.
            0 -> activity.runOnUiThread(SwitchRunnable2(23, stationList, result, extra as ItemHistoryBinding, sdk))
            else -> activity.runOnUiThread(
                DispatchRunnable2(
                    extra as Ref.BooleanRef, result, stationList,
                    activity, sdk, 3
                )
            )
        }
    }
}
