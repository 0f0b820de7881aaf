/*
 * Shows a feedback form, prefills name and email from the "RecurrentPayments" preferences and
 * sends the message through the application's SDK component. onCreateView calls initViews, which
 * wires the send button to sendFeedback. sendFeedback validates the fields, saves name and email
 * back to those preferences and passes a FeedbackCallback to the SDK. The sending flag is shared
 * by sendFeedback and setSending.
 */
package by.sydetro.android.troika.app.feedback

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.Fragment
import by.sydetro.android.troika.app.R
import by.sydetro.android.troika.app.TroikaApplication
import by.sydetro.android.troika.app.ViewIds
import by.sydetro.android.troika.app.paymentdetailsview.EMailEditText
import com.troika.sdk.core.api.AppComponent
import com.google.android.material.textfield.TextInputLayout
import java.util.concurrent.Executors

class FeedbackFragment : Fragment(), FeedbackView {

    /**
     * Single worker thread, so submitted tasks run off the main thread one at a time, in order.
     */
    private val executor = Executors.newSingleThreadExecutor()
    /**
     * Must be set through setPresenter before onStart calls start on it, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mPresenter: FeedbackPresenter
    private var sending = false

    companion object {
        fun create(): FeedbackFragment = FeedbackFragment()
    }

    /**
     * Throws when the fragment is not attached, since activity is force-unwrapped.
     */
    val troikaSDK: AppComponent get() = (activity!!.application as TroikaApplication).troikaSDK

    fun initViews(view: View) {
        val prefs = context!!.getSharedPreferences("RecurrentPayments", Context.MODE_PRIVATE)
        view.findViewById<EMailEditText?>(ViewIds.user_email)?.setText(prefs.getString("email", ""))
        view.findViewById<EditText?>(ViewIds.user_name)?.setText(prefs.getString("user_name", ""))
        // Checked after prefilling, so the runnable is submitted only when no email was stored; a
        // missing key also gives the empty default.
        if (view.findViewById<EMailEditText?>(ViewIds.user_email)?.text?.isEmpty() == true) {
            executor.submit(DeviceInfoRunnable(this, view))
        }
        view.findViewById<Button?>(ViewIds.button_send_device_info)?.setOnClickListener(
            View.OnClickListener { sendFeedback() })
    }

    fun sendFeedback() {
        // Ignore repeated taps while a message is being sent
        if (sending) {
            return
        }
        // Set before validation so repeated taps are ignored while the SDK request is pending.
        sending = true
        val callback = FeedbackCallback(this)
        val userNameView: EditText? = view?.findViewById<EditText?>(ViewIds.user_name)
        val userEmailView: EMailEditText?  = view?.findViewById<EMailEditText?>(ViewIds.user_email)
        val messageView: EditText? = view?.findViewById<EditText?>(ViewIds.message)
        var haverror = false
        if (userNameView?.text.toString().isEmpty()) {
            userNameView?.setError(getString(R.string.troika_app_feedback_valid_error))
            haverror = true
        }
        if (userEmailView?.text.toString().isEmpty() || !userEmailView?.text.toString().contains("@")) {
            userEmailView?.setError(getString(R.string.troika_app_feedback_valid_error))
            haverror = true
        }
        if (messageView?.text.toString().isEmpty()) {
            messageView?.setError(getString(R.string.troika_app_feedback_valid_error))
            haverror = true
        }
        // An empty message fails both this check and the one above, so the field shows this text;
        // a 14-character message gets only this error.
        if (messageView?.text.toString().length < 15) {
            messageView?.setError(getString(R.string.troika_app_feedback_messagetoosmall))
            haverror = true
        }
        if (haverror) {
            // No request was made, so the user can retry after fixing the fields.
            sending = false
            return
        }
        // Saved before sending, so the next initViews prefills these values even if the send
        // fails.
        context!!.getSharedPreferences("RecurrentPayments", Context.MODE_PRIVATE).edit().apply {
            putString("email", userEmailView?.text.toString())
            putString("user_name", userNameView?.text.toString())
            apply()
        }
        val feedback = messageView?.text.toString()
        // Nothing here clears the flag after this call; another send needs setSending(false)
        // first.
        troikaSDK.sendFeedback(feedback, userNameView?.text.toString(), userEmailView?.text.toString(), callback)
    }

    private fun toVisibility(value: Boolean): Int = if (value) View.VISIBLE else View.GONE

    override fun setPresenter(presenter: FeedbackPresenter) {
        this.mPresenter = presenter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.feedback_fragment, container, false)
        rootView?.findViewById<EditText?>(ViewIds.message)?.imeOptions = EditorInfo.IME_ACTION_DONE
        initViews(rootView)
        return rootView
    }

    override fun onStart() {
        super.onStart()
        mPresenter.start()
    }

    override fun onDestroy() {
        // Stops new tasks only; an already submitted runnable may still run afterwards.
        executor.shutdown()
        super.onDestroy()
    }

    fun setEmail(email: String?) {
        view?.findViewById<EMailEditText?>(ViewIds.user_email)?.setText(email)
    }

    fun setSending(value: Boolean) {
        sending = value
    }

    /**
     * Inverted: true hides the message label, message field and send button, and false shows them.
     */
    override fun setFormVisible(value: Boolean) {
        view?.findViewById<TextInputLayout?>(ViewIds.message_label)?.visibility = toVisibility(!value)
        view?.findViewById<EditText?>(ViewIds.message)?.visibility = toVisibility(!value)
        view?.findViewById<Button?>(ViewIds.button_send_device_info)?.visibility = toVisibility(!value)
    }
}
