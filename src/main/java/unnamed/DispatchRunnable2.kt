package unnamed

import by.sydetro.android.troika.app.TroikaActivity
import by.sydetro.android.troika.app.history.trip.StationAdapter
import by.sydetro.android.troika.troikasdk.TroikaSDK
import by.sydetro.android.troika.troikasdk.data.Station
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlin.jvm.internal.Ref

/**
 * Shows the route of a trip: the stations of its station's line, the trip's station marked. The
 * trip's stations are the ones its history row loaded (result); without them nothing is shown.
 * isShown stays set while the dialog is open, so a second tap opens no second dialog.
 */
class DispatchRunnable2(
    val isShown: Ref.BooleanRef,
    val result: Ref.ObjectRef<Any?>,
    val stations: List<*>,
    val activity: TroikaActivity,
    val sdk: TroikaSDK,
    val kind: Int
) : Runnable {
    override fun run() {
        val current = (result.element as? List<*>)?.firstOrNull() as? Station ?: return
        if (isShown.element) return
        val line = ArrayList(stations.filterIsInstance<Station>().filter { it.lineId == current.lineId })
        isShown.element = true
        MaterialAlertDialogBuilder(activity)
            .setTitle(current.lineName)
            .setAdapter(StationAdapter(activity, line.indexOfFirst { it.stationId == current.stationId }, line), null)
            .setPositiveButton(android.R.string.ok, DialogDismissListener(isShown, 1))
            .setCancelable(false)
            .show()
    }
}
