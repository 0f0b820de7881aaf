/*
 * Holds this screen's two navigation arguments and rebuilds them from a Bundle.
 */
package by.sydetro.android.troika.app.feedback.main

import android.os.Bundle
import androidx.navigation.NavArgs

data class FeedbackMainFragmentArgs(
    val feedbackChannel: String,
    val feedbackId: String,
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FeedbackMainFragmentArgs {
            bundle.classLoader = FeedbackMainFragmentArgs::class.java.classLoader
            val __feedbackChannel : String
            if (bundle.containsKey("feedbackChannel")) {
                __feedbackChannel = bundle.getString("feedbackChannel") ?:
                        throw IllegalArgumentException("Argument \"feedbackChannel\" is marked as non-null but was passed a null value.")
            } else {
                __feedbackChannel = ""
            }
            val __feedbackId : String
            if (bundle.containsKey("feedbackId")) {
                __feedbackId = bundle.getString("feedbackId") ?:
                        throw IllegalArgumentException("Argument \"feedbackId\" is marked as non-null but was passed a null value.")
            } else {
                __feedbackId = ""
            }
            return FeedbackMainFragmentArgs(__feedbackChannel, __feedbackId)
        }
    }
}
