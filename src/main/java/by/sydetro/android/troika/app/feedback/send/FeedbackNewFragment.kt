/*
 * Builds the screen for writing new feedback. onCreateView inflates the layout, fills labels from
 * remote config and attaches focus handlers to the date and time fields. It then either applies
 * the feedback type given in the navigation arguments or lists the themes enabled in the
 * remote-config JSON, and starts loading the view model's history after observing it. The binding
 * exists only between onCreateView and onDestroyView, and newBinding dereferences it with !!, so
 * watchers, timers and callbacks that touch the form must run inside that window. An account
 * chosen in the picker fills the email field and is saved in preferences.
 */
package by.sydetro.android.troika.app.feedback.send

import android.accounts.AccountManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import by.sydetro.android.troika.app.R
import by.sydetro.android.troika.app.databinding.FeedbackFragmentCreateBinding
import by.sydetro.android.troika.app.databinding.FeedbackFragmentNewBinding
import by.sydetro.android.troika.app.feedback.FeedbackViewModel
import by.sydetro.android.troika.app.generic.setVisible
import by.sydetro.android.troika.app.logger.LoggerCommonActivity
import by.sydetro.android.troika.app.logger.LoggerFragment
import by.sydetro.android.troika.app.utils.PermissionUtils
import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.FeedbackType
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import java.util.Calendar
import unnamed.FeedbackFormCallback
import unnamed.FocusChangeHandler
import unnamed.FocusChangeHandler2

class FeedbackNewFragment : LoggerFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment keeps no views after they
     * are destroyed.
     */
    private var binding: FeedbackFragmentCreateBinding? = null
    lateinit var mAdapter: ArrayAdapter<String>

    private val viewModel: FeedbackViewModel by viewModels()
    private val navArgs: FeedbackNewFragmentArgs by navArgs()
    /**
     * Stays Null until onCreateView copies the navigation argument into it.
     */
    var feedbackType: FeedbackType = FeedbackType.Null

    /**
     * Included form layout. Reading it throws a NullPointerException whenever binding is null.
     */
    val newBinding: FeedbackFragmentNewBinding get() = binding!!.viewGroup4

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The account name comes from the result intent's extras. A missing intent or a missing
        // name leaves the email untouched.
        PermissionUtils.registerAccountPicker(this) { it.data?.getStringExtra(AccountManager.KEY_ACCOUNT_NAME)?.let { name -> setEMail(name) } }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val newContentView = inflater.inflate(R.layout.feedback_fragment_create, container, false)!!
        binding = FeedbackFragmentCreateBinding.bind(newContentView)
        if (binding == null) {
            mainActivity.navigateBack()
            return null
        }
        val actionBar = mainActivity.supportActionBar
        actionBar?.let { it.title = getRemoteConfigText("troika_app_feedback_activity_title_create", false) }

        binding!!.apply {
            tvTheme.visibility = View.VISIBLE
            viewFeedbackTheme.tvLabelTheme.text = getRemoteConfigText("troika_app_feedback_theme_label", false)
            progressBar.visibility = View.GONE
        }

        newBinding.apply {
            tilUserName.hint = getRemoteConfigText("troika_app_feedback_user_name", false)
            tilUserEmail.hint = getRemoteConfigText("troika_app_feedback_user_email", false)
            etCardNumber.text = getRemoteConfigText("troika_app_feedback_card_number", false)
            sCardNumber.prompt = getRemoteConfigText("troika_app_feedback_card_number", false)
            tilMessage.hint = getRemoteConfigText("troika_app_feedback_message", false)
            tilTopUpDate.hint = getRemoteConfigText("troika_app_feedback_top_up_date", false)
            tilTime.hint = getRemoteConfigText("troika_app_feedback_top_up_time", false)

            etSurname.imeOptions = EditorInfo.IME_ACTION_DONE
            sCardNumber.setSelection(0)
            val cal = Calendar.getInstance()

            etDate.onFocusChangeListener = FocusChangeHandler2(this@FeedbackNewFragment, 1)
            etTime.onFocusChangeListener = FocusChangeHandler(0, this@FeedbackNewFragment, cal)
        }

        feedbackType = navArgs.feedbackType
        // A preset type skips the theme list. Themes are read from remote config only when no type
        // was passed.
        if (feedbackType != FeedbackType.Null) {
            applyFeedbackType(feedbackType)
        } else {
            // Expected to be a JSON array of objects shaped like FeedbackThemeUsing. The !! throws
            // if Gson returns null for it.
            val feedbackTypesString = remoteConfig.resolveValue("feedback_theme_using")
            val feedbackTypesListType = object : TypeToken<List<FeedbackThemeUsing>>() {}.type
            val list = Gson().fromJson<ArrayList<FeedbackThemeUsing>>(feedbackTypesString, feedbackTypesListType)!!
            // Only entries whose using flag is true are offered, by their type string, in config
            // order.
            val feedbackTypes = list.filter { it.using }.map { it.feedbackType }
            binding!!.apply {
                val recyclerView: RecyclerView = viewFeedbackTheme.rvThemes
                val context = recyclerView.context
                recyclerView.layoutManager = LinearLayoutManager(context)
                val adapter = FeedbackRecyclerViewAdapter(this@FeedbackNewFragment, feedbackTypes)
                recyclerView.adapter = adapter
            }
        }

        // The observer is bound to the view's lifecycle. It is attached before
        // loadHistory so that the result is delivered to it.
        viewModel.historyLiveData.observe(viewLifecycleOwner, FeedbackFormCallback(this, 0))
        newBinding.fabSend.setVisible(false)
        viewModel.loadHistory()
        return binding!!.root
    }

    /**
     * The raw name is written to the field only while the fragment is attached. The trimmed value
     * is saved to preferences in either case, and nothing is saved if editStored returns null.
     */
    private fun setEMail(emailRaw: String) {
        val email = emailRaw.trim()
        if (isAdded) {
            newBinding.etEmail.setText(emailRaw)
        }
        DBHelper.prefs.editStored()?.putString(PreferenceHelper.PreferencesKeys.emailKey.name, email)?.apply()
    }

    /**
     * TopUp and Write reveal the top-up date and time block, and every other type hides it. In all
     * cases the theme label is hidden and the progress bar is shown.
     */
    fun applyFeedbackType(feedbackType: FeedbackType) {
        val showTopUp = when (feedbackType) {
            FeedbackType.TopUp, FeedbackType.Write -> true
            else -> false
        }
        newBinding.clTopUp.setVisible(showTopUp)
        binding!!.apply {
            tvTheme.setVisible(false)
            progressBar.setVisible(true)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the launcher slot shared through PermissionUtils once this fragment is destroyed.
        PermissionUtils.pickerLauncher = null
    }

    /**
     * Shape of one element of the feedback_theme_using JSON array.
     */
    data class FeedbackThemeUsing(
        @SerializedName("feedbackType") val feedbackType: String,
        @SerializedName("using") val using: Boolean,
    ) {
    }

    companion object {
        /**
         * Does nothing once the fragment is detached. Any open dialog is dismissed first so that
         * only this error shows. The first click handler navigates to troikaFragment, and the
         * second does nothing itself.
         */
        fun showError(feedbackForm: FeedbackNewFragment, message: String?) {
            if (feedbackForm.isAdded) {
                feedbackForm.mainActivity.dismissAlertDialog()
                feedbackForm.mainActivity.showAlertDialog(
                    feedbackForm.getRemoteConfigText("troika_app_error", true), null,
                    message,
                    null, { _, _ -> feedbackForm.findNavController().navigate(R.id.troikaFragment) },
                    null, { _, _ -> },
                    null, null, android.R.drawable.ic_dialog_alert
                )
            }
        }
    }

}
