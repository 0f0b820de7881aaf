package app.settings;

import android.content.Context;

public final class ContextTextHolder {
    public final Context context;

    /**
     * Title and subtitle stay null until assigned; only context is final.
     */
    public String title;
    public String subtitle;

    public ContextTextHolder(final Context context) {
        this.context = context;
    }
}
