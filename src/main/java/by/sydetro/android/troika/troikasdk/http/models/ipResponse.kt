/*
 * Reads the ip value from JSON; callers can read it but not set it.
 */
package by.sydetro.android.troika.troikasdk.http.models

import com.google.gson.annotations.SerializedName

class ipResponse {
    @SerializedName("ip")
    var ip: String? = null
        private set
}
