package by.sydetro.android.troika.app;

import android.content.Context;

import by.sydetro.android.troika.troikasdk.TroikaSDK;

import dagger.Module;

@Module
public class TroikaApplicationModule {
    public final Context context;
    public final TroikaSDK troikaSDK;

    public TroikaApplicationModule(Context context, TroikaSDK troikaSDK) {
        this.context = context;
        this.troikaSDK = troikaSDK;
    }

    public Context getContext() {
        return this.context;
    }

    public TroikaSDK getTroikaSDK() {
        return this.troikaSDK;
    }
}
