// Stand-in for the Samsung Pay SDK's card package (not served): the card types the app's listener names.
package com.samsung.android.sdk.samsungpay.v2.card

import android.os.Bundle

class Card(val cardId: String, val cardStatus: String, val cardInfo: Bundle?)

interface GetCardListener {
    fun onSuccess(cards: List<Card>)

    fun onFail(errorCode: Int, errorData: Bundle)
}

class CardManager private constructor()
