package by.sydetro.android.troika.app;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
