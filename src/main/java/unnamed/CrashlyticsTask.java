/*
 * Carries a CrashlyticsCore with a key and a value into a Runnable for later execution; kind 0
 * passes them to CrashlyticsCore.g and any other kind to CrashlyticsCore.k.
 */
package unnamed;

import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;

// Runnable forwarding (core, key, value) to one of two CrashlyticsCore methods, chosen by `kind`.
public final class CrashlyticsTask implements Runnable {
    public final int kind;
    public final CrashlyticsCore core;
    public final String key;
    public final String value;

    public CrashlyticsTask(CrashlyticsCore c, String key, String value, int i) {
        kind = i; this.core = c; this.key = key; this.value = value;
    }

    @Override
    public final void run() {
        switch (kind) {
        case 0:
            // The strings are read when the task runs, and because the fields are final they are
            // the ones the constructor received.
            String key = this.key;
            String value = this.value;
            CrashlyticsCore.g(core, key, value);
            break;
        default:
            String key2 = this.key;
            String value2 = this.value;
            CrashlyticsCore.k(core, key2, value2);
            break;
        }
    }
}
