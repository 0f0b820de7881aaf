/*
 * Exception for a failed server call. Its message goes through Utility.decryptString(message,
 * key), and it keeps response, responseCode, host and request. Construction rewrites request with
 * its JSON body decrypted, then error-logs request and response.
 */
package by.sydetro.android.troika.troikasdk.exceptions

import by.sydetro.android.troika.troikasdk.TroikaSDKHelper
import by.sydetro.android.troika.troikasdk.http.models.BaseResponse
import by.sydetro.android.troika.troikasdk.utils.Utility
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

class ServerErrorException(message: String,
                           var request: String,
                           val response: BaseResponse<*>?,
                           val responseCode: Int,
                           key: String,
                           val host: String) :
        Exception(Utility.decryptString(message, key)) {

    init {
        try {
            // A request that is not a JSON object throws here and is kept unchanged.
            val json = JSONObject(request)

            // With an empty key the body stays as is, but the JSON is still re-serialised.
            if (key.isNotEmpty()) {
                json.put("body", Utility.decryptString(json.optString("body", ""), key))
            }
            request = json.toString()
        } catch (e: JSONException) {
        }

        // The check is case-insensitive through lowercase: a response containing "Session Closed"
        // skips the log, as does a null response.
        if (response != null && !response.toString().lowercase(TroikaSDKHelper.getLocale()).contains("session closed")) {
            Timber.tag("ServerErrorException")
                    .e(this, "\n request: $request\n response: $response")
        }
    }
}
