/*
 * Receives the server's reply to a transaction status request. On success, handleResponse gets a
 * Runnable that repeats setTransactionStatus with the same arguments, plus a
 * TransactionCompletionTask holding all the context needed to finish. On failure the session is
 * marked inactive first. A requested cancel takes precedence over everything else. A server error
 * reports a transaction error unless the confirm type is cl_error, and a network error schedules a
 * retry after 100 ms. Any other error marks the body for clarification.
 */
package by.sydetro.android.troika.troikasdk.salepointbridge

import by.sydetro.android.troika.troikasdk.TroikaSDKHelper.ConfirmType
import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper
import by.sydetro.android.troika.troikasdk.exceptions.NetworkException
import by.sydetro.android.troika.troikasdk.exceptions.ServerErrorException
import by.sydetro.android.troika.troikasdk.exceptions.TransactionCanceledException
import by.sydetro.android.troika.troikasdk.http.HTTPService
import by.sydetro.android.troika.troikasdk.http.models.BaseResponse
import by.sydetro.android.troika.troikasdk.http.models.TransactionStatusRequest
import by.sydetro.android.troika.troikasdk.http.models.TransactionStatusResponse
import by.sydetro.android.troika.troikasdk.salepoint.SalePoint
import timber.log.Timber
import unnamed.TransactionCompletionTask

class SetTransactionStatusCallback(
  val bridge: SalePointBridgeImpl,
  val confirmType: ConfirmType,
  val exception: Exception,
  val operationId: String?,
  val callback: SalePoint.WriteCallback<TransactionStatusResponse>,
  val sessionId: String,
  val ticketId: String,
  val transactionBody: TransactionStatusRequest.TransactionStatusBodyRequest
): HTTPService.Callback<BaseResponse<TransactionStatusResponse>> {
  override fun onSuccess(result: BaseResponse<TransactionStatusResponse>) {
    bridge.handleResponse(
      result,
      false,
      Runnable { bridge.setTransactionStatus(confirmType, exception, operationId, callback) },
      TransactionCompletionTask(bridge, result, sessionId, callback, confirmType, exception, ticketId, transactionBody)
    )
  }

  override fun onError(e: Exception) {
    val transaction = bridge.transaction
    // Cleared before any branch, so the session is inactive even when the cancel path returns.
    transaction.sessionStatus.isActive = false
    if(transaction.sessionStatus.isCancelRequested) {
      callback.onError(TransactionCanceledException(e.message.orEmpty()))
      return
    }
    when {
      // With cl_error, a ServerErrorException falls through to the else branch instead. There the
      // body is flagged, no callback fires and the error is only logged.
      e is ServerErrorException && (confirmType != ConfirmType.cl_error) -> {
        val code = e.responseCode
        val error = e.response
        bridge.logAndNotify("ServerErrorException", "code = $code. error: ${error?.errMsg}", null, callback)
        Timber.e(e)
        callback.onTransactionError(
          sessionId,
          ticketId,
          confirmType.toString(),
          e.message ?: "",
          exception,
          bridge.encryptData(transactionBody.toString())
        )
        callback.onError(e)
        return
      }
      e is NetworkException ->  {
        // Incremented on each network failure. No limit on it is checked in this method.
        transaction.sessionStatus.retryCount++
        // retry the status request after a short delay
        DBHelper.runDelayed(
          100L,
          Runnable { bridge.setTransactionStatus(confirmType, exception, operationId, callback) }
        )
        Thread.currentThread().interrupt()
        val exceptionName = TroikaSDKHelper.getExceptionName(e)
        bridge.logAndNotify("Exception", "$exceptionName. error: ${e.message}", null, callback)
        return
      }
      else -> {
        // Set before the body is encrypted below, so the data passed to onTransactionError carries
        // the flag.
        transactionBody.setIsClarify("Y")
        if (confirmType != ConfirmType.cl_error) {
          callback.onTransactionError(
            sessionId,
            ticketId,
            confirmType.toString(),
            e.message ?: "",
            exception,
            bridge.encryptData(transactionBody.toString())
          )
          callback.onError(e)
        }
      }
    }
    // Only the else branch reaches this log, because the other branches return after their own
    // handling.
    val exceptionName = TroikaSDKHelper.getExceptionName(e)
    bridge.logAndNotify("Exception","$exceptionName. error: ${e.message}", null, callback)
  }
}
