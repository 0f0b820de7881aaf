/*
 * Receive-content behavior that returns the incoming content unchanged, consuming none of it.
 */
package unnamed;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.OnReceiveContentViewBehavior;
import androidx.core.view.ViewCompat;

import java.util.WeakHashMap;

public final class ContentReceiveBehavior implements OnReceiveContentViewBehavior {
@Override
public final ContentInfoCompat onReceiveContent(ContentInfoCompat contentInfo) {
WeakHashMap weakHashMap = ViewCompat.a;
return contentInfo;
}
}
