package by.sydetro.android.troika.troikasdk;

public final class BuildConfig {
}
