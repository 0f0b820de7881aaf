/*
 * Builds a media-session remote user record from a package name and uid, passing -1 as the process
 * id.
 */
package unnamed;

import android.media.session.MediaSessionManager;

public abstract class MediaSessionUtils
{
    public static MediaSessionManager.RemoteUserInfo createRemoteUserInfo(final int uid, final String pkg)
    {
        return new MediaSessionManager.RemoteUserInfo(pkg, -1, uid);
    }
}
