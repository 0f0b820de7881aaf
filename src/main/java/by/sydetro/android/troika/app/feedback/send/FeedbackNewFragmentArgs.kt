/*
 * Rebuilds the new-request screen's argument from a navigation Bundle, reading the feedbackType
 * key that ActionFeedbackToNew writes. fromBundle throws IllegalArgumentException when the key is
 * absent or holds null, since the argument has no default.
 */
package by.sydetro.android.troika.app.feedback.send

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import by.sydetro.android.troika.troikasdk.FeedbackType
import java.io.Serializable
import kotlin.jvm.JvmStatic

data class FeedbackNewFragmentArgs(
  val feedbackType: FeedbackType
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): FeedbackNewFragmentArgs {
      // Sets the loader before reading so the stored Parcelable or Serializable can be resolved to
      // the app's FeedbackType class.
      bundle.setClassLoader(FeedbackNewFragmentArgs::class.java.classLoader)
      val __feedbackType : FeedbackType?
      if (bundle.containsKey("feedbackType")) {
        // Same class-level test as the writer, so an enum type always passes.
        if (Parcelable::class.java.isAssignableFrom(FeedbackType::class.java) ||
            Serializable::class.java.isAssignableFrom(FeedbackType::class.java)) {
          __feedbackType = bundle.get("feedbackType") as FeedbackType?
        } else {
          throw UnsupportedOperationException(FeedbackType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__feedbackType == null) {
          throw IllegalArgumentException("Argument \"feedbackType\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"feedbackType\" is missing and does not have an android:defaultValue")
      }
      return FeedbackNewFragmentArgs(__feedbackType)
    }
  }
}
