/*
 * Opens the image of a tapped message in PhotoViewerActivity, passing the item's image string as
 * "url" and a MIME type built from its extension as "type".
 */
package by.sydetro.android.troika.app.feedback.detail

import android.content.Intent
import by.sydetro.android.troika.app.generic.image.PhotoViewerActivity
import by.sydetro.android.troika.troikasdk.db.data.FeedbackItem

class FeedbackDetailFragmentOnItemClickListener(
    val fragment: FeedbackDetailFragment
) : FeedbackDetailRecyclerViewAdapter.OnItemClickListener {

    override fun onItemClick(item: FeedbackItem) {
        val originalImageUrl = item.image

        // The subtype is the text after the last dot, so "a/b.png" gives "image/png". Text longer
        // than five characters becomes jpg. A string without a dot is taken whole.
        val fileType =
            originalImageUrl.substring(originalImageUrl.lastIndexOf(".") + 1).let { type ->
                "image/${if (type.length > 5) "jpg" else type}"
            }

        val intent = Intent(fragment.mainActivity, PhotoViewerActivity::class.java)
        intent.putExtra("url", originalImageUrl)
        intent.putExtra("type", fileType)
        fragment.startActivity(intent)
    }
}
