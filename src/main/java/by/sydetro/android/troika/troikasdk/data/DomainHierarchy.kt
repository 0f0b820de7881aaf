/*
 * JSON group of Domain entries with a weight; domains stays null if absent, and state starts as
 * work.
 */
package by.sydetro.android.troika.troikasdk.data

import com.google.gson.annotations.SerializedName

class DomainHierarchy {
    @SerializedName("domains")
    val domains: MutableList<Domain>? = null

    @SerializedName("weight")
    val weight: Int = 0

    var state: State = State.work
}
