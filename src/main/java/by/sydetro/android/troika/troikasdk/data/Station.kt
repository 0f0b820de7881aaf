/*
 * Models a station and its line, and writes them as an org.json object keyed by the property
 * names. The instance toJSON and the private companion toJSON build the same object.
 * addToJSONArray uses the companion version to append a station to an array the caller supplies.
 */
package by.sydetro.android.troika.troikasdk.data

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class Station {

    //region-----Body-----

    var stationId = 0
    var stationName: String? = null
    var lineId = 0
    var lineName: String? = null
    var lineColor: String? = null

    fun toJSON(): JSONObject {
        return try {
            // With org.json, putting a null name or colour removes that key, so unset string
            // fields are left out of the object instead of being written as null.
            JSONObject()
                .put("stationId", stationId)
                .put("stationName", stationName)
                .put("lineId", lineId)
                .put("lineName", lineName)
                .put("lineColor", lineColor)
        } catch (e: JSONException) {
            // If any put throws JSONException, the partly built object is dropped and an empty one
            // is returned, so callers never see the exception.
            JSONObject()
        }
    }

    //endregion

    companion object {
        private fun toJSON(station: Station): JSONObject {
            return try {
                JSONObject()
                    .put("stationId", station.stationId)
                    .put("stationName", station.stationName)
                    .put("lineId", station.lineId)
                    .put("lineName", station.lineName)
                    .put("lineColor", station.lineColor)
            } catch (e: JSONException) {
                JSONObject()
            }
        }

        fun addToJSONArray(jsonArray: JSONArray, station: Station): JSONArray {
            // JSONArray.put appends and returns the same array, so the result is the argument
            // itself with one more element.
            return jsonArray.put(toJSON(station))
        }
    }
}
