/*
 * Handles clicks on the feedback detail screen for one of three actions fixed at construction: 0
 * sends the text message or the attached image, 1 opens the system picker for images, and any
 * other value shows a confirmation dialog whose texts come from remote config.
 */
package unnamed

import android.content.Intent
import android.view.View
import android.widget.Toast

import by.sydetro.android.troika.app.feedback.detail.FeedbackDetailFragment
import by.sydetro.android.troika.app.logger.LoggerCommonActivity

class FeedbackClickListener(val fragment: FeedbackDetailFragment, val action: Int) : View.OnClickListener {

  override fun onClick(it: View?) {
    when (action) {
      0 -> {
        if (fragment.imageUri == null) {
          fragment.sendMessage()
        } else {
          val file = fragment.file
          // An empty path is treated as an unusable file: only a toast is shown and nothing is
          // sent.
          if (file.path == "") {
            Toast.makeText(fragment.mainActivity, fragment.getRemoteConfigText("file_location_error", false), 1).show()
          } else {
            fragment.sendImage(FeedbackDetailFragment.SendImageWithThumbnail())
          }
        }
        return
      }
      1 -> {
        val intent = Intent("android.intent.action.OPEN_DOCUMENT")
        intent.setType("image/*")
        intent.addFlags(64)
        intent.addFlags(1)
        fragment.pickImageContract.launch(Intent.createChooser(intent, fragment.getRemoteConfigText("select_media", false)))
        return
      }
      else -> {
        // The positive button is wired to FeedbackDialogListener and the negative one to
        // DialogDismissListener2.
        LoggerCommonActivity.showAlertDialog(fragment.mainActivity, null, null, fragment.getRemoteConfigText("file_upload_clean", false), fragment.getRemoteConfigText("clean", false), FeedbackDialogListener(fragment, 0), fragment.getRemoteConfigText("cancel", false), DialogDismissListener2(1), null, null, null, 3971)
        return
      }
    }
  }
}
