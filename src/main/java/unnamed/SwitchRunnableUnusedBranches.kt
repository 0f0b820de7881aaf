package unnamed

import by.sydetro.android.troika.troikasdk.GetRCItemByIdCallback
import by.sydetro.android.troika.troikasdk.StationLineCallback
import by.sydetro.android.troika.troikasdk.TicketsCallback
import by.sydetro.android.troika.troikasdk.UpdateDefaultsFromRCCallback
import by.sydetro.android.troika.troikasdk.db.data.LineItem
import by.sydetro.android.troika.troikasdk.db.data.RCItem
import by.sydetro.android.troika.troikasdk.mfc.MfcReadWriterImpl
import by.sydetro.android.troika.troikasdk.utils.Utility
import java.io.IOException
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import timber.log.Timber

/**
 * The app's own parts of [SwitchRunnable] that nothing in the tree creates (the station-line,
 * RC-item, RC-defaults and ticket-list DB lambdas whose work now stands in the repositories and
 * DBHelper; the MIFARE Classic connect), moved aside verbatim with their kind numbers. The file
 * stays out of the build (build/outside-build.txt).
 */
class SwitchRunnableUnusedBranches(@JvmField val caseIndex: Int, @JvmField val first: Any?, @JvmField val second: Any?, @JvmField val third: Any?) : Runnable
{
    override fun run()
    {
        when (caseIndex)
        {
            2 ->
            {
                val lineIdsFeaturedStations = first as List<*>
                val `this` = second as StationLineCallback
                val onSuccessCallback = `this`.onSuccessCallback
                val lastStationItem = `this`.lastStationItem
                val stationItem = `this`.stationItem
                val tempLineError = `this`.tempLineError
                val station = `this`.station
                val tempList = `this`.tempList
                val localLineIdsFeaturedStations = `this`.localLineIdsFeaturedStations
                val lines = third as List<*>
                if (lineIdsFeaturedStations.isEmpty())
                {
                    // For the last station, when tempLineError is set, the list is delivered
                    // without appending this station. Any other station is appended once per
                    // station id.
                    if (tempLineError && stationItem === lastStationItem)
                    {
                        onSuccessCallback.onSuccess(tempList)
                    }
                    else if (!localLineIdsFeaturedStations.contains(station.getStationId()))
                    {
                        localLineIdsFeaturedStations.add(station.getStationId())
                        tempList.add(station)
                    }
                }
                else
                {
                    // Takes the line from the first element of lines, so lines must be non-empty
                    // whenever lineIdsFeaturedStations is.
                    val line = lines[0] as LineItem
                    val lineId = line.lineId
                    val lineName = line.lineName
                    val lineColor = line.lineColor
                    station.setLineId(lineId)
                    station.setLineName(lineName)
                    station.setLineColor(lineColor)
                    // The id set keeps a station that arrives twice from being appended twice.
                    if (!localLineIdsFeaturedStations.contains(station.getStationId()))
                    {
                        localLineIdsFeaturedStations.add(station.getStationId())
                        tempList.add(station)
                    }
                    // Here the station is appended before the list is delivered, so the last
                    // station is included.
                    if (tempLineError && stationItem === lastStationItem)
                    {
                        onSuccessCallback.onSuccess(tempList)
                    }
                }
                return
            }
            6 ->
            {
                val `this` = first as MfcReadWriterImpl
                val hasError = second as AtomicBoolean
                val error = third as AtomicReference<Any>
                try
                {
                    // With no MifareClassic held, connect is skipped and only the reconnect path
                    // below can connect.
                    `this`.mifareClassic?.connect()
                    if (!`this`.isConnected())
                    {
                        `this`.reconnect()
                    }
                    Timber.tag("mfc")
                    Timber.d(Utility.getCurrentThreadName() + ": MifareClassic connected")
                }
                catch (ex: Throwable)
                {
                    // Hand the failure to the waiting caller
                    hasError.set(true)
                    // hasError is set before error is stored.
                    error.set(ex)
                    // Clearing the reference makes the connect call above a no-op on the next run
                    // of this case.
                    if (ex is SecurityException)
                    {
                        `this`.mifareClassic = null
                    }
                    // IOException and IllegalStateException are recorded for the caller but not
                    // logged. Other failures are logged with the thread name.
                    if (ex !is IOException && ex !is IllegalStateException)
                    {
                        Timber.tag("mfc")
                        Timber.e(ex, Utility.getCurrentThreadName())
                    }
                }
                return
            }
            13 ->
            {
                val lineIdsRCitemsList = first as List<*>
                val `this` = second as GetRCItemByIdCallback
                val tempList = third as List<*>
                val localLineIdsRCitemsList = lineIdsRCitemsList
                if (localLineIdsRCitemsList.isEmpty())
                {
                    `this`.callback.invoke("")
                }
                else
                {
                    // tempList must have at least one element whenever the id list is non-empty.
                    val rcItem = tempList[0] as RCItem
                    `this`.callback.invoke(rcItem.configValue)
                }
                return
            }
            15 ->
            {
                val lineIdsRCitemsList = first as List<*>
                val `this` = second as UpdateDefaultsFromRCCallback
                val localLineIdsRCitemsList = third as List<*>
                if (lineIdsRCitemsList.isEmpty())
                {
                    // An empty id list applies the defaults synchronously on this thread.
                    // Otherwise the work moves to networkIO together with the defaults.
                    `this`.dbHelper.applyDefaults(`this`.defaults)
                }
                else
                {
                    val dbHelper = `this`.dbHelper
                    dbHelper.appExecutors.networkIO.execute(BackgroundTask(8, localLineIdsRCitemsList, `this`.defaults, dbHelper))
                }
                return
            }
            26 ->
            {
                val itemsList = first as List<*>
                val `this` = second as TicketsCallback
                val ticketItems = third as List<*>
                // An empty item list delivers a fresh empty list instead of ticketItems.
                if (itemsList.isEmpty())
                {
                    `this`.callback.onFpsDataList(ArrayList())
                }
                else
                {
                    `this`.callback.onFpsDataList(ticketItems as MutableList<Any?>)
                }
                return
            }
        }
    }
}
