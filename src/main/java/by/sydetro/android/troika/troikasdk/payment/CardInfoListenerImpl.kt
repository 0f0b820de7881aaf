/*
 * Receives Samsung Pay card-info results. A failure code is turned into its constant name and sent
 * to SamsungPayment.logFailure. A result list is counted by card brand, and the four totals are
 * written to the debug log.
 */
package by.sydetro.android.troika.troikasdk.payment

import android.os.Bundle
import by.sydetro.android.troika.troikasdk.payment.helper.ErrorCode
import com.samsung.android.sdk.samsungpay.v2.SpaySdk
import com.samsung.android.sdk.samsungpay.v2.payment.CardInfo
import com.samsung.android.sdk.samsungpay.v2.payment.PaymentManager
import timber.log.Timber

/**
 * Holds the SamsungPayment only to pass it on to logFailure.
 */
class CardInfoListenerImpl(private val payment: SamsungPayment) : PaymentManager.CardInfoListener {
    override fun onFailure(errorCode: Int, errorData: Bundle) {
        // Lookup and logging share one try, so a failure in either ends the logging only.
        try {
            // getInstance never returns null, so the !! does not fire; an unregistered code gives
            // a null name, which logFailure accepts.
            val errorName = ErrorCode.getInstance()!!.names[errorCode]
            Timber.d("cardInfoListener onFailure errorName : %s", errorName)
            SamsungPayment.logFailure(payment, errorCode, errorName, errorData)
        } catch (e: Throwable) {
            // errors while logging the failure are ignored
        }
    }

    override fun onResult(cardResponse: List<CardInfo>) {
        var visaCount = 0
        var mcCount = 0
        var amexCount = 0
        var dsCount = 0
        // Brands other than the four listed are counted nowhere, so the totals can add up to less
        // than the list size.
        for (info in cardResponse) {
            when (info.brand) {
                SpaySdk.Brand.VISA -> visaCount++
                SpaySdk.Brand.MASTERCARD -> mcCount++
                SpaySdk.Brand.AMERICANEXPRESS -> amexCount++
                SpaySdk.Brand.DISCOVER -> dsCount++
                else -> {}
            }
        }
        // Example: two Visa cards and one Mastercard give "- Card Info :   VI = 2,  MC = 1,  AX =
        // 0,  DS = 0"; an empty list gives all zeros.
        val cardSummary = StringBuilder("- Card Info :   VI = ")
            .append(visaCount)
            .append(",  MC = ")
            .append(mcCount)
            .append(",  AX = ")
            .append(amexCount)
            .append(",  DS = ")
            .append(dsCount)
            .toString()
        Timber.d("cardInfoListener onResult  : %s", cardSummary)
    }
}
