/*
 * Dialog button handler whose integer type, fixed at construction, picks the action and the type
 * target is cast to. Some branches dismiss the dialog themselves. Branches that hand off to a
 * DialogClickHandler, a function or a TicketRecoveryListener pass on the dialog and button index
 * without dismissing it. Any type not listed, including 1 and 3, navigates the TroikaActivity
 * back.
 */
package unnamed

import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import by.sydetro.android.troika.app.TroikaActivity
import by.sydetro.android.troika.app.TroikaApplication
import by.sydetro.android.troika.app.TroikaCommonApplication
import by.sydetro.android.troika.app.feedback.main.FeedbackMainFragment
import by.sydetro.android.troika.app.feedback.main.FeedbackDeleteCallback
import by.sydetro.android.troika.app.feedback.main.ItemDismissCallback
import by.sydetro.android.troika.app.logger.LoggerCommonActivity
import by.sydetro.android.troika.app.logger.LoggerFragment
import by.sydetro.android.troika.app.qr.QRFragment
import by.sydetro.android.troika.app.troikaticket.TicketRecoveryListener
import by.sydetro.android.troika.app.troikaticket.TroikaTicketFragment
import com.facebook.login.DeviceAuthDialog
import com.facebook.login.LoginClient
import com.journeyapps.barcodescanner.CaptureManager

class DialogButtonClickListener(val target : Any, val type : Int) : DialogInterface.OnClickListener {

    /**
     * Builds the type 4 action, which deletes all feedback for the fragment.
     */
    constructor(callback : FeedbackDeleteCallback, fragment : FeedbackMainFragment) : this(fragment, 4)

    override fun onClick(dialog : DialogInterface, whichButton : Int) { when (type) {
    // Type 0 dismisses first, then reports false to the result callback.
    0 -> { val resultCallback = target as ResultCallback; dialog.dismiss(); resultCallback.onResult(false) }
    2 -> { val handler = target as DialogClickHandler; handler.onClick(dialog, whichButton) }
    4 -> { val fragment = target as FeedbackMainFragment; dialog.dismiss(); FeedbackMainFragment.deleteAllFeedback(fragment)
    }
    // Type 5 calls notifyAdapter(false) before the dialog is dismissed.
    5 -> { val dismissCallback = target as ItemDismissCallback; dismissCallback.notifyAdapter(false); dialog.dismiss() }
    6 -> { val handler = target as DialogClickHandler; handler.onClick(dialog, whichButton) }
    7 -> { val action = target as (DialogInterface, Int) -> Unit; action.invoke(dialog, whichButton) }
    // Type 8 resumes the capture manager and restarts decoding after dismissal; captureManager
    // must be non-null here.
    8 -> { val fragment = target as QRFragment; dialog.dismiss(); fragment.captureManager!!.onResume(); fragment.captureManager!!.decode()
    }
    9 -> { val action = target as (DialogInterface, Int) -> Unit; action.invoke(dialog, whichButton) }
    10 -> { val listener = target as TicketRecoveryListener; listener.invoke(dialog, whichButton) }
    // Type 11 dismisses, then has the SDK retry the domain hierarchy with "TopAlert" and false.
    11 -> { val application : TroikaCommonApplication = target as TroikaApplication; dialog.dismiss(); application.troikaSDK.retryDomainHierarchy("TopAlert", false)
    }
    12 -> { val action = target as (DialogInterface, Int) -> Unit; action.invoke(dialog, whichButton) }
    13 -> { val action = target as (DialogInterface, Int) -> Unit; action.invoke(dialog, whichButton) }
    // Type 14 dismisses, then navigates back through the fragment's main activity.
    14 -> { val fragment : LoggerFragment = target as TroikaTicketFragment; dialog.dismiss(); fragment.mainActivity.navigateBack()
    }
    // Type 15 and the else branch navigate back before dismissing, the reverse of type 14's order.
    15 -> { val activity = target as TroikaActivity; activity.navigateBack()
        dialog.dismiss() }
    else -> { val activity = target as TroikaActivity; activity.navigateBack(); dialog.dismiss()
    }
} } }
