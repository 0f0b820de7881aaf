package by.sydetro.android.troika.app;

public final class BuildConfig {
}
