/*
 * Keeps one fragment reference and two untyped parameters, and onClick casts them back to the
 * types its branch expects: 0 confirms attachments, 1 applies a chosen image, and any other value
 * deletes a feedback request. The first constructor fixes type 0. The second takes type from the
 * caller, so the caller must pass a fragment and parameters whose runtime types fit that branch,
 * or the casts throw ClassCastException.
 */
package unnamed

import android.content.DialogInterface
import android.net.Uri
import android.os.Parcelable
import by.sydetro.android.troika.app.feedback.detail.FeedbackDetailFragment
import by.sydetro.android.troika.app.feedback.main.FeedbackMainFragment
import by.sydetro.android.troika.app.feedback.main.ItemDismissCallback
import by.sydetro.android.troika.app.logger.ConfirmInfoFragment
import by.sydetro.android.troika.app.logger.LoggerFragment
import by.sydetro.android.troika.app.preflightcheck.TroikaViewModel
import by.sydetro.android.troika.troikasdk.SDKService
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper
import by.sydetro.android.troika.troikasdk.db.data.FeedbackItem
import java.io.File

// Dialog button listener shared by several fragments; type selects the action.
class DialogClickHandler: DialogInterface.OnClickListener {
    val type: Int
    val ref: LoggerFragment
    val param1: Any?
    val param2: Any?

    public constructor(
        confirmInfoFragment: ConfirmInfoFragment,
        onOk: Function1<Boolean?, Unit?>,
        troikaViewModel: TroikaViewModel
    ) {
        type = 0;
        ref = confirmInfoFragment;
        param1 = onOk;
        param2 = troikaViewModel;
    }

    public constructor(loggerFragment: LoggerFragment, parcelable: Parcelable?, param: Any?, type: Int) {
        this.type = type;
        ref = loggerFragment;
        param1 = parcelable;
        param2 = param;
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        if (type == 0) {
            var confirmInfoFragment: ConfirmInfoFragment = ref as ConfirmInfoFragment;
            var onOk: Function1<Boolean?, Unit?> = param1 as Function1<Boolean?, Unit?>;
            var troikaViewModel: TroikaViewModel = param2 as TroikaViewModel;

            // Acts only while the fragment is attached; otherwise this click runs nothing here, so
            // the callback and the setting stay untouched.
            if (confirmInfoFragment.isAdded()) {
                dialog.dismiss();
                onOk.invoke(true);
                troikaViewModel.updateSetting(TroikaSDKHelper.CONFIRM_ATTACH, true);
            }
        } else if (type == 1) {
            var feedbackDetailFragment: FeedbackDetailFragment = ref as FeedbackDetailFragment;
            var savedUri: Uri? = param1 as Uri?;
            var file: File? = param2 as File?;

            // Other buttons leave the fragment's image and file as they were.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                feedbackDetailFragment.imageUri = savedUri;
                // imageUri is replaced even when savedUri is null, but a null file keeps the
                // fragment's earlier file.
                file?.let { feedbackDetailFragment.file = it };
                feedbackDetailFragment.updateAttachmentView();
            }
        } else {
            var feedbackMainFragment: FeedbackMainFragment = ref as FeedbackMainFragment;
            var feedbackItem: FeedbackItem = param1 as FeedbackItem;
            var onItemDismissCallback: ItemDismissCallback =
                param2 as ItemDismissCallback;

            // Runs for any button; the adapter is notified as soon as deleteFeedback returns.
            // The stored messages of the request go once the server has deleted it.
            feedbackMainFragment.viewModel.feedbackDelete(
                feedbackItem.channelId,
                feedbackItem.feedbackId,
                object : SDKService.FeedbackCallback<String> {
                    override fun onSuccess(response: String) {
                        // The empty Runnable means nothing further happens after the local delete.
                        feedbackMainFragment.viewModel.deleteFeedbackItemsByFeedbackId(feedbackItem.channelId, feedbackItem.feedbackId, Runnable {})
                    }

                    // A failed server delete is ignored, so the stored messages stay even though
                    // the list has already been updated below.
                    override fun onError(e: Exception) {}
                }
            )
            onItemDismissCallback.notifyAdapter(true);
            dialog.dismiss();
        }
    }
}
