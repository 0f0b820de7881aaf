/*
 * Context-available listener that injects its TroikaActivity's dependencies as soon as the
 * activity's context becomes available, by calling the activity's inject method.
 */
package by.sydetro.android.troika.app;

import androidx.activity.ComponentActivity;
import androidx.activity.contextaware.OnContextAvailableListener;

class Hilt_TroikaActivity$1 implements OnContextAvailableListener {
    public final TroikaActivity activity;

    public Hilt_TroikaActivity$1(TroikaActivity troikaActivity) {
        this.activity = troikaActivity;
    }

    @Override
    public final void onContextAvailable(android.content.Context context) {
        this.activity.inject();
    }
}
