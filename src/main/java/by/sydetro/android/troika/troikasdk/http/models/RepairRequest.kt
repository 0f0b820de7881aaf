/*
 * Builds a repair request on top of BaseRequest. The setBody and setSessionId overrides fill the
 * inherited fields and return this typed as RepairRequest, so chained calls keep the subclass
 * type, and toString writes the whole object as JSON with Gson. The nested RepairBodyRequest
 * carries the terminal serial, the sector number and the sector data, and turns itself into JSON
 * the same way.
 */
package by.sydetro.android.troika.troikasdk.http.models

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

class RepairRequest: BaseRequest() {
    override fun toString(): String {
        return Gson().toJson(this)
    }

    override fun setBody(body: String): RepairRequest {
        this.body = body
        return this
    }

    override fun setSessionId(sessionId: String?): RepairRequest {
        this.sessionId = sessionId
        return this
    }
    class RepairBodyRequest {
        /**
         * With default settings Gson leaves out null values, so term_serial and sector_data are
         * missing from the JSON until set, while sector is always written, as 0 if unset.
         */
        @SerializedName("term_serial")
        var deviceId: String? = null
            private set

        @SerializedName("sector")
        var sector: Int = 0
            private set

        @SerializedName("sector_data")
        var sectorData: String? = null
            private set

        //region Setter
        fun setDeviceId(deviceId: String?): RepairBodyRequest { this.deviceId = deviceId; return this }
        fun setSector(sector: Int): RepairBodyRequest { this.sector = sector; return this }
        fun setSectorData(sectorData: String?): RepairBodyRequest { this.sectorData = sectorData; return this }

        override fun toString(): String {
            return Gson().toJson(this)
        }
    }
}
