/*
 * Holds a version string and a list of FPSItem entries read from "dictionary", both empty when
 * their keys are missing.
 */
package by.sydetro.android.troika.troikasdk.http.models

import by.sydetro.android.troika.troikasdk.db.data.FPSItem
import com.google.gson.annotations.SerializedName

class C2BResponse {

    @SerializedName("version")
    val version: String = ""

    @SerializedName("dictionary")
    val dictionary: List<FPSItem> = emptyList()

}
