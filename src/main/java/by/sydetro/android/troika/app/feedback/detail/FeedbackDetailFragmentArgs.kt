/*
 * Holds the navigation arguments of the feedback detail screen and rebuilds them from a Bundle.
 * fromBundle reads five string entries in a fixed order and stops at the first one that fails its
 * check. The four feedback strings must be present and non-null, while tagId must be present but
 * may be null. equals and hashCode both cover all five fields, so two argument sets match only
 * when every value matches.
 */
package by.sydetro.android.troika.app.feedback.detail

import android.os.Bundle
import androidx.navigation.NavArgs

data class FeedbackDetailFragmentArgs(
    val feedbackChannel: String,
    val feedbackId: String,
    val feedbackTitle: String,
    val feedbackStatus: String,
    val tagId: String?
) : NavArgs {
    /**
     * Requires the exact same runtime class, so an instance of any subclass is never equal. The
     * fields are then compared one by one, and the first difference returns false.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FeedbackDetailFragmentArgs

        if (feedbackChannel != other.feedbackChannel) return false
        if (feedbackId != other.feedbackId) return false
        if (feedbackTitle != other.feedbackTitle) return false
        if (feedbackStatus != other.feedbackStatus) return false
        if (tagId != other.tagId) return false

        return true
    }

    /**
     * Folds each field in with the multiplier 31 over the same five fields as equals, so equal
     * arguments always give equal hashes. A null tagId contributes 0 through Kotlin's null-safe
     * hashCode instead of throwing.
     */
    override fun hashCode(): Int {
        var result = feedbackChannel.hashCode()
        result = 31 * result + feedbackId.hashCode()
        result = 31 * result + feedbackTitle.hashCode()
        result = 31 * result + feedbackStatus.hashCode()
        result = 31 * result + tagId.hashCode()
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FeedbackDetailFragmentArgs {
            // The class loader is set before any read so the Bundle can unparcel its contents with
            // the app's classes.
            bundle.setClassLoader(FeedbackDetailFragmentArgs::class.java.classLoader)
            val __feedbackChannel : String?
            if (bundle.containsKey("feedbackChannel")) {
                __feedbackChannel = bundle.getString("feedbackChannel")
                if (__feedbackChannel == null) {
                    throw IllegalArgumentException("Argument \"feedbackChannel\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"feedbackChannel\" is missing and does not have an android:defaultValue")
            }
            val __feedbackId : String?
            if (bundle.containsKey("feedbackId")) {
                __feedbackId = bundle.getString("feedbackId")
                if (__feedbackId == null) {
                    throw IllegalArgumentException("Argument \"feedbackId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"feedbackId\" is missing and does not have an android:defaultValue")
            }
            val __feedbackTitle : String?
            if (bundle.containsKey("feedbackTitle")) {
                __feedbackTitle = bundle.getString("feedbackTitle")
                if (__feedbackTitle == null) {
                    throw IllegalArgumentException("Argument \"feedbackTitle\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"feedbackTitle\" is missing and does not have an android:defaultValue")
            }
            val __feedbackStatus : String?
            if (bundle.containsKey("feedbackStatus")) {
                __feedbackStatus = bundle.getString("feedbackStatus")
                if (__feedbackStatus == null) {
                    throw IllegalArgumentException("Argument \"feedbackStatus\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"feedbackStatus\" is missing and does not have an android:defaultValue")
            }
            val __tagId : String?
            if (bundle.containsKey("tagId")) {
                __tagId = bundle.getString("tagId")
            } else {
                throw IllegalArgumentException("Required argument \"tagId\" is missing and does not have an android:defaultValue")
            }
            // The positional order must match the constructor's parameter order, because every
            // argument is a String and a swap would still compile.
            return FeedbackDetailFragmentArgs(__feedbackChannel,__feedbackId,__feedbackTitle,__feedbackStatus,__tagId)
        }
    }
}
