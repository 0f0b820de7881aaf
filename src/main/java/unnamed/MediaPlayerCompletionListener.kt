/*
 * Completion handler: type 0 hands the finished player to BeepManager.a, and any other type
 * releases the player.
 */
package unnamed

import android.media.MediaPlayer
import com.google.zxing.client.android.BeepManager

class MediaPlayerCompletionListener(val type : Int) : MediaPlayer.OnCompletionListener { override fun onCompletion(mediaPlayer : MediaPlayer) { when (type) {
    0 -> { BeepManager.a(mediaPlayer) }
    else -> { mediaPlayer.release() }
} } }
