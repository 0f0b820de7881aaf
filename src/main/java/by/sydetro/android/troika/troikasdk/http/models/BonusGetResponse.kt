/*
 * Wraps a list of Bonus records read from the JSON key "content". The list is empty, not null,
 * when that key is missing.
 */
package by.sydetro.android.troika.troikasdk.http.models

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

class BonusGetResponse {

    @SerializedName("content")
    private var bonuses: List<Bonus> = ArrayList()

    fun getBonuses(): List<Bonus> {
        return bonuses
    }

    fun setBonuses(bonuses: List<Bonus>): BonusGetResponse {
        this.bonuses = bonuses
        return this
    }

    override fun toString(): String {
        return Gson().toJson(this)
    }

}
