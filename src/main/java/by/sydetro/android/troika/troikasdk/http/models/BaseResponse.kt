/*
 * Generic response envelope: the JSON "body" is read into data of type T, beside error details,
 * status and session id.
 */
package by.sydetro.android.troika.troikasdk.http.models

import com.google.gson.annotations.SerializedName

open class BaseResponse<T> {

    @SerializedName("body")
    var data: T? = null

    @SerializedName("errorMessage")
    var errMsg: String? = null

    /**
     * Holds 0, and the strings below hold "", when their keys are absent.
     */
    @SerializedName("errorCode")
    var errorCode: Int = 0

    @SerializedName("session_id")
    var sessionId: String = ""

    @SerializedName("status")
    var status: String = ""

}
