/*
 * Common envelope for outgoing requests: a body string and a session id, set through chainable
 * methods that subclasses override.
 */
package by.sydetro.android.troika.troikasdk.http.models

import com.google.gson.annotations.SerializedName

open class BaseRequest {

    @SerializedName("body")
    @JvmField
    var body: String? = null

    @SerializedName("session_id")
    @JvmField
    var sessionId: String? = null

    open fun setBody(body: String): BaseRequest? {
        this.body = body
        return this
    }

    open fun setSessionId(sessionId: String?): BaseRequest? {
        this.sessionId = sessionId
        return this
    }

}
