/*
 * A name/value pair read from JSON; value defaults to "0.0" and name has no public setter.
 */
package by.sydetro.android.troika.troikasdk.http.models

import com.google.gson.annotations.SerializedName

class Param {
    @SerializedName("name")
    var name: String? = null
        private set

    @SerializedName("value")
    val value: String = "0.0"
}
