/*
 * Context-available listener that, once called, passes the stored FragmentActivity to the static
 * ComponentActivity.a; the activity handed to the callback is not used.
 */
package unnamed;

import androidx.activity.ComponentActivity;
import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.fragment.app.FragmentActivity;

public final class ContextAvailableCallback implements OnContextAvailableListener {

    public final FragmentActivity activity;

    public ContextAvailableCallback(FragmentActivity fragmentActivity) {
        this.activity = fragmentActivity;
    }

    @Override
    public final void a(ComponentActivity componentActivity) {
        ComponentActivity.a(this.activity);
    }
}
