/*
 * Server endpoint read from JSON, where the parsed state defaults to dnd while currentState starts
 * as work.
 */
package by.sydetro.android.troika.troikasdk.data

import com.google.gson.annotations.SerializedName

class Domain {
    @SerializedName("port")
    var port = 0

    @SerializedName("url")
    var url: String = ""

    @SerializedName("ip")
    var ip: String = ""

    @SerializedName("server_certificate_path")
    var serverCertificatePath: String? = ""

    @SerializedName("state")
    var state: State = State.dnd

    var currentState: State = State.work

    /**
     * Checks only currentState, so a parsed state of dnd alone does not make it unavailable.
     */
    val isAvailable
        get() = currentState != State.dnd
}
