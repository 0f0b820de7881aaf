/*
 * Turns the sale point's ticket-writing events into SDK timer, locker, session storage and
 * operation log updates, and into payment screen actions. onOrder starts the write timer, and
 * onResult, onError, onAskNewTicket and onCheckTicket cancel it. onResult, onError and
 * onTransactionError unlock the locker. A successful result builds order data and either shows
 * success or passes to bonus confirmation. A failed confirm step is saved as a session item, and
 * the screen gets a message chosen by transaction type.
 */
package by.sydetro.android.troika.troikasdk

import by.sydetro.android.troika.troikasdk.TroikaSDKHelper.ConfirmType
import by.sydetro.android.troika.app.payment.PaymentViewModel
import by.sydetro.android.troika.app.payment.WriteTroikaCardCallback
import by.sydetro.android.troika.troikasdk.data.LogData
import by.sydetro.android.troika.troikasdk.db.data.SessionItem
import by.sydetro.android.troika.troikasdk.exceptions.CancelPurchaseException
import by.sydetro.android.troika.troikasdk.http.models.TransactionStatusResponse
import by.sydetro.android.troika.troikasdk.salepoint.SalePoint
import by.sydetro.android.troika.troikasdk.salepointbridge.TransactionType
import timber.log.Timber
import unnamed.CallbackAdapter2

class WriteTicketCallback(
  private val sdk: TroikaSDK,
  private val paymentCallback: WriteTroikaCardCallback
) : SalePoint.WriteCallback<TransactionStatusResponse> {
  /**
   * The clarify text is the exception name, a colon and its message; a null message becomes an
   * empty string.
   */
  override fun onTransactionDelay(sessionId: String, orderId: String, type: String, e: Exception?, body: String?) {
    val clarifyText = "${TroikaSDKHelper.getExceptionName(e)}: ${e?.message.orEmpty()}"
    sdk.saveSessionItem(
      SessionItem(0L, sessionId, orderId, type, body.orEmpty(), "", clarifyText, sdk.sessionUid())
    )
  }

  override fun onError(exception: Exception) {
    sdk.timers.cancelTimer(TimerType.writeTicketTimer)

    sdk.writeLog("NOTICE", "write timer canceled (onFail)")
    sdk.locker.unlock()

    // A cancelled purchase still carries a transaction status, and the recurrent order is built
    // from it.
    if (exception is CancelPurchaseException) {
      TroikaSDK.buildRecurrentOrder(sdk, exception.transactionStatus)
      sdk.writeLog("NOTICE", "Confirmation success (CancelPurchaseException). Locker is unlocked")
    } else {
      sdk.writeLog("NOTICE", "Locker is unlocked. e=$exception")
      SessionItem(
        0L,
        sdk.transaction().sessionId,
        sdk.transaction().paymentDetails.orderNumber,
        "",
        "",
        "",
        "",
        sdk.sessionUid()
      )
    }
    // Both branches end in the shared exception handling with the payment callback.
    sdk.handleException(exception, paymentCallback, true)
  }

  /**
   * The type must exactly match a ConfirmType constant name, or valueOf throws
   * IllegalArgumentException after the session has already been cleared and the confirm inserted.
   */
  override fun onSession(sessionId: String, type: String) {
    sdk.writeLog("NOTICE", "$sessionId: Confirm sent success $type")
    sdk.clearSession(sessionId)
    sdk.insertConfirm(sdk.getExtendedTicketNumber(), type, sdk.domainsHierarchy.currentDc)

    sdk.transaction().sessionStatus.transactionType = TransactionType.Empty
    TroikaSDK.sendStatusToApps(sdk, ConfirmType.valueOf(type))
  }

  /**
   * Processes the previous session without a print check, loads its stored items into a
   * SessionLoadCallback that also gets the new session id, and then saves the balances from before
   * the write.
   */
  override fun setAdapter(sessionCallback: CallbackAdapter2?) {
    sdk.processSession(sessionId = sdk.transaction().lastSessionId, checkPrint = false)

    val newSessionId = sdk.transaction().sessionId
    val oldSessionId = sdk.transaction().lastSessionId
    sdk.sessionRepository.loadSessionItemsBySession(
      sessionId = oldSessionId, callback = SessionLoadCallback(
        sessionId = newSessionId,
        sdk = sdk,
        sessionType = oldSessionId,
        sessionCallback = sessionCallback
      )
    )
    sdk.saveBalancesBefore(
      balanceBefore = sdk.balanceBefore,
      currBonusBalanceBefore = sdk.bonusBalanceBefore
    )
  }

  /**
   * Starts the write timeout for this order and logs operation code 13 with the extended ticket
   * number.
   */
  override fun onOrder(sessionId: String, orderId: String) {
    sdk.startTimer(TimerType.writeTicketTimer, paymentCallback)
    val ticketNumber = sdk.getExtendedTicketNumber()
    sdk.insertOperation(ticketNumber, 13, sdk.domainsHierarchy.currentDc)
  }

  override fun onLog(logData: LogData) {
    val type = logData.type
    val text = logData.text
    val data = logData.data
    val created = logData.created
    val sessionId = logData.sessionId
    val orderId = logData.orderId
    sdk.log(type, text, data, created, sessionId, orderId)
  }

  override fun onResult(response: TransactionStatusResponse) {
    sdk.timers.cancelTimer(TimerType.writeTicketTimer)

    sdk.writeLog("NOTICE", "write timer canceled (onResult)")
    sdk.completeWriting()
    val orderData = TroikaSDK.buildRecurrentOrder(sdk, response)
    // Bonus confirmation happens only when bonus sectors exist and the session has bonuses; in
    // every other case success is shown directly.
    if (sdk.bonusSectors.isNotEmpty()) {
      if (sdk.transaction().sessionData.bonuses.isNotEmpty()) {
        val bonusCallback = WriteTicketBonusCallback(paymentCallback, orderData)
        sdk.salePoint.bridge.confirmBonus(
          sdk.bonusBalanceBefore.toDouble(),
          TroikaSDKConfirmBonusCallback(sdk, bonusCallback)
        )
      } else {
        paymentCallback.showSuccess(orderData)
      }
    } else {
      paymentCallback.showSuccess(orderData)
    }
    // The locker is released only after one of the success or bonus paths has started.
    sdk.locker.unlock()
    sdk.writeLog("NOTICE", "Confirmation success. Locker is unlocked")
    // Unlike setAdapter, this pass checks printing for the current session.
    sdk.processSession(sessionId = sdk.transaction().sessionId, checkPrint = true)
  }

  /**
   * Completes the writing, logs operation 41 with the described exception, and keeps the failed
   * step as a session item.
   */
  override fun onTransactionError(sessionId: String, orderId: String, type: String, stage: String?, exception: Exception, body: String?) {
    sdk.locker.unlock()
    sdk.completeWriting()
    val errorDescription = sdk.describeException(exception)
    sdk.insertOperation(sdk.getExtendedTicketNumber(), 41, sdk.domainsHierarchy.currentDc, description = errorDescription)
    val clarifyStr = "${TroikaSDKHelper.getExceptionName(exception)}: ${exception.message.orEmpty()}"
    val sessionItem = SessionItem(0L, sessionId, orderId, type, body.orEmpty(), stage.orEmpty(), clarifyStr, sdk.sessionUid())
    if (sdk.isConfirmExTest) {
      Timber.i("confirmExTest. saveClarify")
    }
    sdk.saveSessionItem(sessionItem)

    val viewModel = paymentCallback.viewModel
    // The message texts come from the view model's SDK instance, not from sdk.
    val troikaSdk = viewModel.troikaSdk
    if (sdk.isConfirmExTest) {
      Timber.i("confirmExTest. onConfirmException")
    }
    // cl_confirm and cl_cancel each have their own send-error text, and any other type gets
    // write_ticket_user_delay.
    val resultMessage = when (type) {
      "cl_confirm" -> {
        if (sdk.isConfirmExTest) {
          Timber.i("confirmExTest. sendNotification")
        }
        troikaSdk.getParam("write_ticket_confirm_send_error")
      }

      "cl_cancel" -> troikaSdk.getParam("write_ticket_confirm_cancel_send_error")
      else -> troikaSdk.getParam("write_ticket_user_delay")
    }
    // postValue delivers the result to the view model's observers on the main thread, so this
    // callback may run on any thread.
    viewModel.showResult.postValue(
      PaymentViewModel.ShowTypeResult(PaymentViewModel.ShowType.Payment, resultMessage, null)
    )
  }

  /**
   * Cancels the timer, asks the screen for a new ticket, and logs operations 65 and then 66.
   */
  override fun onAskNewTicket() {
    sdk.timers.cancelTimer(TimerType.writeTicketTimer)

    paymentCallback.viewModel.paymentActions.postValue(PaymentViewModel.PaymentActions.AskNewTicket)
    val hierarchy = sdk.domainsHierarchy
    sdk.insertOperation(sdk.getExtendedTicketNumber(), 65, hierarchy.currentDc)
    sdk.insertOperation(sdk.getExtendedTicketNumber(), 66, hierarchy.currentDc)
  }

  override fun onCheckTicket() {
    sdk.timers.cancelTimer(TimerType.writeTicketTimer)

    paymentCallback.viewModel.paymentActions.postValue(PaymentViewModel.PaymentActions.CheckTicket)
  }

  override fun onStart() {
  }

  override fun onFinish() {
  }
}
