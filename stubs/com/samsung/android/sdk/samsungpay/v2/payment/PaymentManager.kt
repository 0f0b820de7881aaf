// Stand-in for the Samsung Pay SDK's payment package (not served): the card-info types the app's listener names.
package com.samsung.android.sdk.samsungpay.v2.payment

import android.os.Bundle
import com.samsung.android.sdk.samsungpay.v2.SpaySdk

class CardInfo(val brand: SpaySdk.Brand)

class PaymentManager private constructor() {
    interface CardInfoListener {
        fun onResult(cardResponse: List<CardInfo>)

        fun onFailure(errorCode: Int, errorData: Bundle)
    }
}

class MstManager private constructor()
