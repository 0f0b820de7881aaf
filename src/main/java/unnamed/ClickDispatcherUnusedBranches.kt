package unnamed

import android.view.View
import by.sydetro.android.troika.app.fragments.PaymentStatusFragment
import by.sydetro.android.troika.app.logger.LoggerCommonActivity
import by.sydetro.android.troika.app.paymenttype.PaymentTypeFragment
import by.sydetro.android.troika.app.troikaticket.TroikaTicketFragment
import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper

/**
 * The app's own parts of [ClickDispatcher] that nothing in the tree creates (the remembered
 * payment choice and the power-save dialog of the ticket screen), moved aside verbatim with their
 * kind numbers. The file stays out of the build (build/outside-build.txt).
 */
public class ClickDispatcherUnusedBranches(private val myCase : Int, private val oper1: Any?, private val oper2: Any?)
    : View.OnClickListener
{
    @Suppress("UNCHECKED_CAST")
    override fun onClick(view : View)
    {
        when (myCase)
        {
            3 -> {
                val fragment = oper1 as PaymentStatusFragment
                val items = oper2 as List<Pair<String, Any>>
                // The alert is dismissed first. The remember-choice flag is saved only when that
                // setting is on. Cases 3 and 5 differ only in the final call.
                fragment.getCommonActivity().dismissAlert()
                if (DBHelper.settings.rememberChoice) {
                    fragment.getTroikaSdk().savePreference(PreferenceHelper.PreferencesKeys.choiceRemembered, true, null)
                }
                fragment.onPressOk(items)
            }
            5 -> {
                val fragment = oper1 as PaymentTypeFragment
                val items = oper2 as List<Pair<String, Any>>
                fragment.getCommonActivity().dismissAlert()
                if (DBHelper.settings.rememberChoice) {
                    fragment.getTroikaSdk().savePreference(PreferenceHelper.PreferencesKeys.choiceRemembered, true, null)
                }
                fragment.onPurchaseFPS(items)
            }
            else -> {
                val fragment = oper1 as TroikaTicketFragment
                val items = oper2 as ArrayList<String>
                if (fragment.isAdded) {
                    // Power-save mode is checked on every click. In that mode the state is reset
                    // and a dialog asks before continuing; its Next button gets the same items.
                    // Otherwise goForIt runs at once.
                    if (fragment.getTroikaSdk().getDeviceState().powerSaveMode) {
                        fragment.resetState()
                        LoggerCommonActivity.showAlert(fragment.getCommonActivity(),
                            fragment.getLocalizedString("troika_app_info", false), null,
                            fragment.getLocalizedString("power_save_mode", false),
                            fragment.getLocalizedString("next", false), DialogClickHandler(2, fragment, items),
                            fragment.getLocalizedString("cancel", false), DialogDismissHandler(23),
                            null, null, android.R.drawable.ic_dialog_info, 3458)
                    } else {
                        fragment.goForIt(items)
                    }
                }
            }
        }
    }
}
