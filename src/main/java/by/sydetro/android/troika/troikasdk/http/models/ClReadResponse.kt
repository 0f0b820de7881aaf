/*
 * Models a reply whose body names a ticket provider and lists, for each sector number, the read
 * keys given as id, type and value. Gson maps the snake_case keys onto these fields.
 */
package by.sydetro.android.troika.troikasdk.http.models

import by.sydetro.android.troika.troikasdk.TicketProvider
import com.google.gson.annotations.SerializedName

class ClReadResponse : BaseXMLResponse<ClReadResponse.Body>() {

    /**
     * Overridden to fix the inherited generic body to Body while the parent keeps the storage.
     */
    override var body: Body?
    get() = super.body
    set(value) {
        super.body = value
    }

    class Body(@SerializedName("provider") val ticketProvider: TicketProvider?,
               @SerializedName("sectors") val sectors: List<Sector>) {

        data class Sector(
            @SerializedName("number") val sectorIndex:Int,
            @SerializedName("keys") val keys: List<Key>
        ){
            data class Key(
                @SerializedName("read_key_id") val keyId:Int,
                @SerializedName("read_key_type") val type:String,
                @SerializedName("read_key_value") val value:String

            )
        }
    }
}
