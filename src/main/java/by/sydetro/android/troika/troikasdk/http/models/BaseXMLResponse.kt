/*
 * Response envelope with a head of metadata and a generic body. The head's values have private
 * setters, so outside code can only read what Gson fills in by reflection.
 */
package by.sydetro.android.troika.troikasdk.http.models

import com.google.gson.annotations.SerializedName

open class BaseXMLResponse<T> {

    class Head {

        @SerializedName("api_version")
        var apiVersion: String? = null
            private set

        /**
         * Stays 0 when the key is absent from the JSON.
         */
        @SerializedName("code")
        var code: Int = 0
            private set

        @SerializedName("comment")
        var comment: String? = null
            private set

        @SerializedName("error")
        var error: String? = null
            private set

        @SerializedName("session_id")
        var sessionId: String? = null
            private set

        @SerializedName("time")
        var time: String? = null
            private set

    }

    @SerializedName("head")
    var head: BaseXMLResponse.Head? = null
        private set

    /**
     * Open so a subclass can override it.
     */
    @SerializedName("body")
    open var body: T? = null

}
