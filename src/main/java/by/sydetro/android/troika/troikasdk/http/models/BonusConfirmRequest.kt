/*
 * Request listing bonus transaction ids to confirm; toString renders it as JSON under the key
 * "transactionIds".
 */
package by.sydetro.android.troika.troikasdk.http.models

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

class BonusConfirmRequest {

    @SerializedName("transactionIds")
    private var transactionIds: ArrayList<Int>? = null

    fun getTransactionIds(): ArrayList<Int>? {
        return transactionIds
    }

    fun setTransactionIds(transactionIds: ArrayList<Int>?): BonusConfirmRequest {
        this.transactionIds = transactionIds
        return this
    }

    /**
     * Gson drops a null list by default, giving {}; after setTransactionIds(arrayListOf(5, 7))
     * this gives {"transactionIds":[5,7]}.
     */
    override fun toString(): String {
        return Gson().toJson(this)
    }

}
