/*
 * Asks the sale point to check one server URL; any exception is wrapped as a response-type
 * NetworkException for the error callback and then logged with its stack trace.
 */
package by.sydetro.android.troika.troikasdk

import by.sydetro.android.troika.troikasdk.exceptions.NetworkException

class CheckServerAvailableCoroutine(
  private val sdk: TroikaSDK,
  private val serverUrl: String,
  private val onSuccess: Runnable,
  private val checkCallback: CheckServerAvailableCallback,
  private val errorCallback: SDKService.Callback,
) {
  suspend fun run() {
    try {
      sdk.salePoint.runOperation(serverUrl, onSuccess, checkCallback, sdk::saveLog)

    } catch (e: Exception) {
      errorCallback.onError(
        NetworkException(
          message = "exception during checkSeverAvailable: ${e.message}",
          cause = e,
          typeError = NetworkException.TypeError.response,
          host = Constants.domain
        ))
      // If onError throws, this log entry is never written.
      sdk.writeLog("EXCEPTION", "exception during checkSeverAvailable: $e stackTrace: ${e.stackTraceToString()}")

    }
  }
}
