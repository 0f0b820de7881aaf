/*
 * Forwards MediaPlayer errors to a static BeepManager method. Its boolean result goes back to the
 * player as the answer to whether the error was handled.
 */
package unnamed;

import android.media.MediaPlayer;

import com.google.zxing.client.android.BeepManager;

public final class BeepErrorListener implements MediaPlayer.OnErrorListener {
    @Override // android.media.MediaPlayer$OnErrorListener
    public final boolean onError(MediaPlayer mediaPlayer, int n, int n2) {
        return BeepManager.b(mediaPlayer, n, n2);
    }
}
