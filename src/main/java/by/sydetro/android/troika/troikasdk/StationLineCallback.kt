package by.sydetro.android.troika.troikasdk

import by.sydetro.android.troika.troikasdk.data.Station

/**
 * What DBHelper's station lookup hands, with one station, to the lookup of its line (MultiRunnable
 * kind 3): SwitchRunnable kind 2 gives the station its line, adds it to tempList once and, after
 * the last station's line (with tempLineError set), reports the list.
 */
class StationLineCallback(
    val onSuccessCallback: SDKService.StationsCallback,
    val lastStationItem: Any?,
    val stationItem: Any?,
    val tempLineError: Boolean,
    val station: Station,
    val tempList: MutableList<Station>,
    val localLineIdsFeaturedStations: MutableList<Int>,
)
