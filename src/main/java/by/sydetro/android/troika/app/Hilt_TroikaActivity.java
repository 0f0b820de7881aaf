/*
 * Base activity that injects its dependencies at most once through the generated activity
 * component, guarded by the injected flag.
 */
package by.sydetro.android.troika.app;

import by.sydetro.android.troika.app.logger.LoggerCommonActivity;

public abstract class Hilt_TroikaActivity extends LoggerCommonActivity {
    public boolean injected;

    @Override
    public void inject() {
        if (!this.injected) {
            this.injected = true;
            ((TroikaActivity_GeneratedInjector) generatedComponent()).injectActivity((TroikaActivity) this);
        }
    }
}
