package by.sydetro.android.troika.troikasdk

import by.sydetro.android.troika.troikasdk.exceptions.NetworkException

class CheckServerAvailableCoroutine(
  private val sdk: TroikaSDK,
  private val serverUrl: String,
  private val onSuccess: Runnable,
  private val checkCallback: CheckServerCallback,
  private val errorCallback: SDKService.Callback,
) {
  suspend fun run() {
    // Any exception becomes a response-type NetworkException reported to errorCallback, tagged
    // with Constants.domain rather than serverUrl, then logged.
    try {
      sdk.salePoint().api.checkServerAvailable(serverUrl, onSuccess, checkCallback, sdk::saveLog)

    } catch (e: Exception) {
      errorCallback.onError(
        NetworkException(
          message = "exception during checkSeverAvailable: ${e.message}",
          exception = e,
          errorType = NetworkException.TypeError.response,
          url = Constants.domain
        ))
      sdk.writeLog("EXCEPTION", "exception during checkSeverAvailable: $e stackTrace: ${e.stackTrace}")

    }
  }
}
