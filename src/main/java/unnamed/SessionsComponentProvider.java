/*
 * Supplier that builds a value from the stored Context through
 * FirebaseSessionsComponent.MainModule.Companion: a for kind 0 and b for any other kind.
 */
package unnamed;

import android.content.Context;

import com.google.firebase.sessions.FirebaseSessionsComponent;

import kotlin.jvm.functions.Function0;

public final class SessionsComponentProvider
implements Function0 {
    public final int kind;
    public final Context context;

    public SessionsComponentProvider(Context context, int n) {
        this.kind = n;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            default: {
                return FirebaseSessionsComponent.MainModule.Companion.b(this.context);
            }
            case 0: 
        }
        // Kind 0 leaves the switch and reaches this call.
        return FirebaseSessionsComponent.MainModule.Companion.a(this.context);
    }
}
