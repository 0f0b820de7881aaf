/*
 * Routes a click to one action chosen by kind, a fixed code given at construction, and casts
 * target to the type that kind expects before acting on it. Kinds 0, 2 and 3 drive the about and
 * feedback screens, 4 and 5 complete an app update, 6 clears the history filter, 8 toggles the
 * scanner torch, 10 hides an overlay window, and 11 and 12 move the activity's bottom sheet. A
 * target of the wrong type, or null, makes the cast throw, so each listener must be built with the
 * target its kind expects.
 */
package unnamed

import android.view.View
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import by.sydetro.android.troika.app.R
import by.sydetro.android.troika.app.TroikaActivity
import by.sydetro.android.troika.app.feedback.send.FeedbackRecyclerViewAdapter
import by.sydetro.android.troika.app.fragments.AboutFragment
import by.sydetro.android.troika.app.generic.service.SystemOverlayWindow
import by.sydetro.android.troika.app.history.HistoryMainFragment
import by.sydetro.android.troika.app.qr.QRFragment
import by.sydetro.android.troika.app.qr.FlashlightTorchListener
import by.sydetro.android.troika.app.databinding.QrFragmentBinding
import by.sydetro.android.troika.app.troika.TroikaPromoFragment
import by.sydetro.android.troika.app.troikaticket.TroikaTicketFragment
import by.sydetro.android.troika.app.utils.GMSApiUpdate
import by.sydetro.android.troika.troikasdk.FeedbackType
import by.sydetro.android.troika.troikasdk.db.data.GroupedFeedbackItem
import com.facebook.internal.WebDialog
import com.facebook.login.DeviceAuthDialog
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.button.MaterialButtonGroup
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateManager

/**
 * Instances of this class are fed to various views as event listeners.
 */
class ClickHandler(val target: Any?, val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val fragment = target as AboutFragment
                // findNavController needs the fragment to sit inside a navigation host, and the
                // action id must exist in that host's graph.
                fragment.findNavController().navigate(ActionOnlyNavDirections(R.id.action_about_to_offer))
            }
            2 -> {
                val adapter = target as FeedbackRecyclerViewAdapter
                // The clicked view's tag must hold a FeedbackType; any other tag, or no tag, makes
                // this cast throw.
                val feedbackType = view.tag as FeedbackType
                val fragment = adapter.fragment
                // The fragment's feedbackType field is stored first, and then applyFeedbackType
                // gets the same value.
                fragment.feedbackType = feedbackType
                adapter.fragment.applyFeedbackType(feedbackType)
            }
            3 -> {
                // This adapter class shares its simple name with the one in kind 2 but comes from
                // the feedback.main package, hence the full name.
                val adapter = target as by.sydetro.android.troika.app.feedback.main.FeedbackRecyclerViewAdapter
                val item = view.tag as GroupedFeedbackItem
                // The two checks are independent: an item with both feedbacks and groups gets
                // onItemEdit and then onGroupOpen, and an item with neither gets no call.
                if (item.feedbacks.isNotEmpty()) {
                    adapter.mListener.onItemEdit(item)
                }
                if (item.groups.isNotEmpty()) {
                    adapter.mListener.onGroupOpen(item)
                }
            }
            4 -> {
                val manager = target as AppUpdateManager
                manager.completeUpdate()
            }
            5 -> {
                val update = target as GMSApiUpdate
                // Same effect as kind 4, but the manager is reached through the GMSApiUpdate
                // target instead of being the target itself.
                update.appUpdateManager.completeUpdate()
            }
            6 -> {
                val fragment = target as HistoryMainFragment
                fragment.viewModel.applyFilter(null)
                // The filter is cleared even when there is no view; only the Snackbar is skipped
                // then, since requireView would throw on a null view.
                if (fragment.view != null) {
                    val string = fragment.getRemoteConfigText("message_history_filter_cleared", false)
                    Snackbar.make(fragment.requireView(), string, Snackbar.LENGTH_SHORT).show()
                }
            }
            8 -> {
                val fragment = target as QRFragment
                val binding = QrFragmentBinding.bind(fragment.requireView())
                // A new torch listener bound to the clicked view is attached on every click,
                // before the torch state changes.
                binding.zxingBarcodeScanner.setTorchListener(FlashlightTorchListener(view))
                // The tag is compared with the string "off": a null tag or "off" turns the torch
                // on, and any other tag, say "on", turns it off.
                if (view.tag == null || view.tag == "off") {
                    val binding = QrFragmentBinding.bind(fragment.requireView())
                    binding.zxingBarcodeScanner.setTorchOn()
                } else {
                    val binding = QrFragmentBinding.bind(fragment.requireView())
                    val scanner = binding.zxingBarcodeScanner
                    scanner.setTorchOff()
                }
            }
            10 -> {
                val window = target as SystemOverlayWindow
                window.hide()
            }
            11 -> {
                val activity = target as TroikaActivity
                // The field is checked before the getter, so with no behavior set the click does
                // nothing.
                if (activity.bottomSheetBehavior != null) {
                    activity.getBottomSheetBehavior().setState(BottomSheetBehavior.STATE_COLLAPSED)
                }
            }
            12 -> {
                val fragment = target as TroikaPromoFragment
                val activity = fragment.requireActivity() as TroikaActivity
                // Only a sheet that is currently collapsed gets expanded; from any other state,
                // such as expanded or dragging, this click collapses it, so repeated clicks
                // alternate between the two.
                if (activity.bottomSheetBehavior != null && activity.getBottomSheetBehavior().getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    val activity1 = fragment.requireActivity() as TroikaActivity
                    if (activity1.bottomSheetBehavior != null) {
                        activity1.getBottomSheetBehavior().setState(BottomSheetBehavior.STATE_EXPANDED)
                    }
                } else {
                    val activity2 = fragment.requireActivity() as TroikaActivity
                    if (activity2.bottomSheetBehavior != null) {
                        activity2.getBottomSheetBehavior().setState(BottomSheetBehavior.STATE_COLLAPSED)
                    }
                }
            }
            else -> {
                // Every kind without a branch above, negatives included, lands here and must come
                // with a WebDialog target.
                val dialog = target as WebDialog
                dialog.cancel()
            }
        }
    }
}
