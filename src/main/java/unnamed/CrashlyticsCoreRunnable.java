/*
 * Wraps a CrashlyticsCore and a SettingsProvider in a Runnable so the pair can be handed to an
 * executor; on run, kind 0 calls CrashlyticsCore.j and any other kind calls CrashlyticsCore.f with
 * both.
 */
package unnamed;

import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;
import com.google.firebase.crashlytics.internal.settings.SettingsProvider;

// Runnable forwarding (core, settingsProvider) to one of two CrashlyticsCore methods, chosen by `kind`.
public final class CrashlyticsCoreRunnable implements Runnable {
    public final int kind;
    public final CrashlyticsCore core;
    public final SettingsProvider settingsProvider;

    /**
     * The fields are final, so the core, provider and kind are fixed at construction.
     */
    public CrashlyticsCoreRunnable(CrashlyticsCore c, SettingsProvider s, int i) {
        kind = i; core = c; settingsProvider = s;
    }

    @Override
    public final void run() {
        switch (kind) {
        case 0:
            CrashlyticsCore.j(core, settingsProvider);
            break;
        default:
            CrashlyticsCore.f(core, settingsProvider);
            break;
        }
    }
}
