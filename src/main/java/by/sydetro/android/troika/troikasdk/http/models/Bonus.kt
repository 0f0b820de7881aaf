/*
 * One bonus record read from JSON: amount, points, confirmation flag, ids, a url and a Privilege.
 * Each field is private with a getter and a setter that returns this, so values can be set in one
 * chain. The class has a no-argument constructor, so keys missing from the JSON leave the initial
 * values in place.
 */
package by.sydetro.android.troika.troikasdk.http.models

import com.google.gson.annotations.SerializedName

class Bonus {

    @SerializedName("amount")
    private var bonusAmount: Double = 0.0

    @SerializedName("points")
    private var bonusPoints: Int = 0

    @SerializedName("confirmed")
    private var isBonusConfirmed: Boolean = false

    /**
     * The ids start at -1 rather than 0, so a missing key can be told apart from an id of 0.
     */
    @SerializedName("transactionId")
    private var bonusTransactionId: Int = -1

    @SerializedName("userId")
    private var bonusUserId: Int = -1

    @SerializedName("cardId")
    private var bonusCardId: Int = -1

    @SerializedName("url")
    private var url: String = ""

    /**
     * Starts as a new Privilege instance, so getPrivilege returns an object even when the key is
     * absent.
     */
    @SerializedName("privilege")
    private var privilege: Privilege = Privilege()

    fun getBonusAmount(): Double {
        return bonusAmount
    }

    fun getBonusCardId(): Int {
        return bonusCardId
    }

    fun getBonusPoints(): Int {
        return bonusPoints
    }

    fun getBonusTransactionId(): Int {
        return bonusTransactionId
    }

    fun getBonusUserId(): Int {
        return bonusUserId
    }

    fun getPrivilege(): Privilege {
        return privilege
    }

    fun getUrl(): String {
        return url
    }

    fun isBonusConfirmed(): Boolean {
        return isBonusConfirmed
    }

    fun setBonusAmount(bonusAmount: Double): Bonus {
        this.bonusAmount = bonusAmount
        return this
    }

    fun setBonusCardId(bonusCardId: Int): Bonus {
        this.bonusCardId = bonusCardId
        return this
    }

    /**
     * The setter is named setBonusConfirmed while the field is isBonusConfirmed and the JSON key
     * is "confirmed".
     */
    fun setBonusConfirmed(bonusConfirmed: Boolean): Bonus {
        this.isBonusConfirmed = bonusConfirmed
        return this
    }

    fun setBonusPoints(bonusPoints: Int): Bonus {
        this.bonusPoints = bonusPoints
        return this
    }

    fun setBonusTransactionId(bonusTransactionId: Int): Bonus {
        this.bonusTransactionId = bonusTransactionId
        return this
    }

    fun setBonusUserId(bonusUserId: Int): Bonus {
        this.bonusUserId = bonusUserId
        return this
    }

    fun setPrivilege(privilege: Privilege): Bonus {
        this.privilege = privilege
        return this
    }

    fun setUrl(url: String): Bonus {
        this.url = url
        return this
    }
}
