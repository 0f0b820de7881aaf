package by.sydetro.android.troika.app;

public final class BuildConfig {
    // added for app-core: used by TroikaApplication
    public static final boolean DEBUG = false;
}
