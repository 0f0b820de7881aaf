/*
 * Carries a repair reply parsed by Gson, bundling the nested ticket request, ticket response and
 * write response bodies with the session status, keys, service id, price and changed data.
 */
package by.sydetro.android.troika.troikasdk.http.models

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so the class has a no-argument constructor and fields missing
 * from the JSON keep these values, such as an empty write Body and the price string "0.0".
 */
data class RepairResponse(
    @SerializedName("original_session_id")
    var originalSessionId: String? = null,
    @SerializedName("session_status")
    var sessionStatus: Int = 0,
    @SerializedName("tickets_request")
    val clStatusRequest: ClStatusRequest.Body? = null,
    @SerializedName("tickets_response")
    val clStatusResponse: ClStatusResponse.Body? = null,
    @SerializedName("data_response")
    val clWriteResponse: ClWriteResponse.Body = ClWriteResponse.Body(arrayListOf(), listOf()),
    @SerializedName("keys")
    var keys: ArrayList<StatusRequest.BlockData>? = null,
    @SerializedName("mgt_service_id")
    val mgtServiceId: String = "",
    @SerializedName("price")
    var price: String = "0.0",
    @SerializedName("changed_data")
    val changedData: String? = null
)
