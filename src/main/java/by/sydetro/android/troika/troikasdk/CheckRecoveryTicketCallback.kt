/*
 * Turns a repair response into the recovery callback's outcome. Status 1000 is reported as a
 * `CheckUnconfirmedException`. Any other status passes the response on, and a positive status
 * first copies its price and service id into the current payment details.
 */
package by.sydetro.android.troika.troikasdk

import by.sydetro.android.troika.troikasdk.db.data.SessionItem
import by.sydetro.android.troika.troikasdk.exceptions.CheckUnconfirmedException
import by.sydetro.android.troika.troikasdk.http.models.RepairResponse
import by.sydetro.android.troika.troikasdk.salepoint.SalePoint

class CheckRecoveryTicketCallback(
    val troikaSdk: TroikaSDK,
    val recoveryCallback: SDKService.CheckRecoveryCallback
) : SalePoint.SalePointCallback<RepairResponse> {

    override fun onResult(result: RepairResponse) {
        // 1000: the original session is still unconfirmed
        if (result.sessionStatus == 1000) {
            val cancelData = SessionItem(
                0, result.originalSessionId!!, "", "", "", "", "",
                troikaSdk.sessionUid()
            )
            // The recovery callback gets an error here, so `onRecoveryChecked` is never called for
            // status 1000.
            recoveryCallback.onError(CheckUnconfirmedException("check_recovery_ticket"))
        } else {
            // For example, status 0 or a negative status leaves the amount and service id
            // untouched before the response is passed on.
            if (result.sessionStatus > 0) {
                troikaSdk.transaction().paymentDetails.amount = result.price
                troikaSdk.transaction().paymentDetails.serviceId = result.mgtServiceId
            }
            recoveryCallback.onRecoveryChecked(result)
        }
    }

    override fun onError(e: Exception) {
        recoveryCallback.onError(e)
    }
}
