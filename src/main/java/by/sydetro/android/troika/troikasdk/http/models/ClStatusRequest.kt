/*
 * Wraps a list of StatusRequest.SectorData under "sectors". The list starts empty, so a missing
 * key leaves it empty rather than null.
 */
package by.sydetro.android.troika.troikasdk.http.models

import com.google.gson.annotations.SerializedName

class ClStatusRequest : BaseXMLResponse<ClStatusRequest.Body>() {

    override var body: Body?
        get() = super.body
        set(value) {
            super.body = value
        }

    class Body {

        @SerializedName("sectors")
        var sectors: List<StatusRequest.SectorData> = ArrayList()


    }
}
