/*
 * Handles clicks on TroikaFragment views, with kind choosing the action. Kind 0 disables the
 * reader and sends onTagResult a result with a null tag of type Inner. Kind 1 closes the welcome
 * dialog and stores its message id. Kinds 2 and 3 show device warning messages. Every other kind
 * hides the alert helper: kind 4 after starting a last-offer load, and kind 7 before calling
 * proceed.
 */
package unnamed

import android.view.View
import by.sydetro.android.cardreader.utils.CardReader
import by.sydetro.android.troika.app.preflightcheck.TroikaViewModel
import by.sydetro.android.troika.app.preflightcheck.`TroikaViewModel$setLastOffer$callback$1`
import by.sydetro.android.troika.app.troika.TroikaFragment
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper

class TroikaClickListener(
    val kind: Int,
    val fragment: TroikaFragment,
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                fragment.setReaderEnabled(false)
                fragment.onTagResult(CardReader.TagResult(null, CardReader.TagType.Inner))
            }
            1 -> {
                fragment.mWelcomeAlertDialog.dismiss()
                fragment.getViewModel().isWelcomeDialogShowing = false
                fragment.getDbHelper().savePreference(
                    PreferenceHelper.PreferencesKeys.WELCOME_INFO_MESSAGE_ID,
                    fragment.getLocalizedText("welcome_info_message_id", false).toInt(), null
                )
            }
            2 -> {
                fragment.showMessage("problematic_devices_message_default")
            }
            3 -> { fragment.showMessage("problematic_devices_message_sk") }
            4 -> {
                val _viewModel = fragment.getViewModel()
                // The loading status is set to true before the last-offer request is started.
                _viewModel.loadingStatus.m(TroikaViewModel.LoadingStatus(true))
                _viewModel.sdk.loadLastOffer(`TroikaViewModel$setLastOffer$callback$1`(_viewModel))
                fragment.getAlertHelper().hide()
            }
            5 -> fragment.getAlertHelper().hide()
            6 -> {
                fragment.getAlertHelper().hide()
            }
            7 -> {
                fragment.getAlertHelper().hide()
                fragment.proceed()
            }
            else -> { fragment.getAlertHelper().hide() }
        }
    }
}
