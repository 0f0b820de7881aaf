/*
 * Describes the navigation from the payment status screen to the new-feedback screen, carrying a
 * FeedbackType in the argument bundle under the feedbackType key.
 */
package by.sydetro.android.troika.app.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import by.sydetro.android.troika.app.R
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper.FeedbackType
import java.io.Serializable

class PaymentStatusFragmentDirections private constructor() {
    data class ActionStatusToFeedbackNew(val feedbackType: FeedbackType)
        : NavDirections {
        override val actionId: Int = R.id.action_status_to_feedback_new

        override val arguments: Bundle
            @Suppress("CAST_NEVER_SUCCEEDS")
            get() {
                // A fresh Bundle is built on each read of arguments, so callers never share one
                // instance.
                val result = Bundle()
                // Parcelable is tried before Serializable, so a type implementing both is stored
                // as Parcelable. A type implementing neither makes reading arguments throw.
                if (Parcelable::class.java.isAssignableFrom(FeedbackType::class.java)) {
                    result.putParcelable("feedbackType", this.feedbackType as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(FeedbackType::class.java)) {
                    result.putSerializable("feedbackType", this.feedbackType as Serializable)
                } else {
                    throw UnsupportedOperationException(FeedbackType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    companion object
}
