package by.sydetro.android.troika.app.preflightcheck

import by.sydetro.android.troika.troikasdk.SDKService

/**
 * The home screen's side of a card read: its errors (onError), the error toast, the app data
 * written with each read's history, the restore dialog and the view model whose state the SDK's
 * card-session callbacks update.
 */
interface ReadTroikaCardCallback : SDKService.Callback {
    val viewModel: TroikaViewModel

    fun showErrorToast()

    fun getAppInfo(): String

    fun showRestoreTicketDialog(message: String, buttonText: String, action: (Any?) -> Unit)
}
