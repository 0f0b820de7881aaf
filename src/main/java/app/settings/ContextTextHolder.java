package app.settings;

import android.content.Context;

public final class ContextTextHolder {
    public final Context context;

    /**
     * codename and model stay null until assigned; only context is final.
     */
    public String codename;
    public String model;

    public ContextTextHolder(final Context context) {
        this.context = context;
    }
}
