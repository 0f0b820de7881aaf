/*
 * Shows an HTTP question dialog for the payment type fragment when kind is 0 and for the Troika
 * fragment otherwise, casting the stored fragment to match. Both paths do the same steps in order.
 * They detach the dialog layout from its old parent, load the content into its web view with the
 * theme background color, and set up and hide the buttons and progress bar. Last, they hand the
 * activity's alert dialog either the layout or the content as HTML. message must be non-null on
 * click, or the !! throws.
 */
package unnamed

import android.view.View

import by.sydetro.android.troika.app.logger.LoggerCommonFragment
import by.sydetro.android.troika.app.logger.LoggerFragment
import by.sydetro.android.troika.app.paymenttype.PaymentTypeFragment
import by.sydetro.android.troika.app.troika.TroikaFragment
import by.sydetro.android.troika.app.utils.UtilityCommon
import by.sydetro.android.troika.troikasdk.utils.Utility

import com.google.android.material.R

class HttpQuestionClickListener(private val fragment: LoggerFragment, private val message: String?,
                                private val content: String, private val enabled: Boolean,
                                private val kind: Int) : View.OnClickListener {
    override
    fun onClick(v: View?) {
        if(kind == 0) {
            val fragment: PaymentTypeFragment = fragment as PaymentTypeFragment
            val message = message!!
            // Nothing happens if the fragment is detached or its nullable binding has been
            // cleared.
            if(fragment.isAdded && fragment.httpQuestionBinding != null) {
                val rootView = fragment.httpQuestionBinding!!.root
                // A view can have only one parent, so the layout is detached before it is passed
                // to the dialog as its content view.
                LoggerCommonFragment.detachFromParent(rootView)
                Utility.loadDataWithSettings(fragment.troikaSDK, fragment.httpQuestionBinding!!.webView,
                    null, UtilityCommon.applyBackgroundColor(fragment.requireContext(), content, R.attr.backgroundColor), null,
                    "", enabled)
                fragment.httpQuestionBinding!!.fourthButton.text = fragment.okText()
                fragment.httpQuestionBinding!!.fourthButton.setOnClickListener(FragmentClickListener2(fragment, 0))
                fragment.httpQuestionBinding!!.fourthButton.visibility = View.INVISIBLE
                fragment.httpQuestionBinding!!.thirdButton.visibility = View.INVISIBLE
                fragment.httpQuestionBinding!!.progressBar.visibility = View.INVISIBLE

                // Content with a color placeholder is shown as a custom view instead of as text
                val isContentBackgroundColorSet = content.contains("[backgroung_color]")

                // With the placeholder, the whole layout and its web view become the dialog body.
                // Without it, the content is shown as HTML text and the layout is not passed.
                fragment.mainActivity.showAlertDialog(message,
                    if(isContentBackgroundColorSet) fragment.httpQuestionBinding!!.root else null,
                    if(isContentBackgroundColorSet) null else fragment.toHtmlText(content),
                    fragment.okText(),
                    DialogDismissListener2(16))
            }
        }
        else {
            val fragment: TroikaFragment = fragment as TroikaFragment
            val message = message!!
            // Only isAdded is checked here, because dialogHttpQuestionBinding is read directly
            // with no null handling.
            if(fragment.isAdded) {
                val rootView = fragment.dialogHttpQuestionBinding.root
                LoggerCommonFragment.detachFromParent(rootView)
                Utility.loadDataWithSettings(fragment.troikaSDK, fragment.dialogHttpQuestionBinding.webView,
                    null, UtilityCommon.applyBackgroundColor(fragment.requireContext(), content, R.attr.backgroundColor), null,
                    "", enabled)
                fragment.dialogHttpQuestionBinding.fourthButton.text = fragment.okText()
                // In this path the OK button gets a TroikaClickListener of kind 8, not the payment
                // fragment's listener.
                fragment.dialogHttpQuestionBinding.fourthButton.setOnClickListener(
                    TroikaClickListener(
                        8,
                        fragment
                    )
                )
                fragment.dialogHttpQuestionBinding.fourthButton.visibility = View.INVISIBLE
                fragment.dialogHttpQuestionBinding.thirdButton.visibility = View.INVISIBLE
                fragment.dialogHttpQuestionBinding.progressBar.visibility = View.INVISIBLE

                // Content with a color placeholder is shown as a custom view instead of as text
                val isContentBackgroundColorSet = content.contains("[backgroung_color]")

                fragment.mainActivity.showAlertDialog(message,
                    if(isContentBackgroundColorSet) fragment.dialogHttpQuestionBinding.root else null,
                    if(isContentBackgroundColorSet) null else fragment.toHtmlText(content),
                    fragment.okText(),
                    DialogDismissListener2(20))
            }
        }
    }
}
