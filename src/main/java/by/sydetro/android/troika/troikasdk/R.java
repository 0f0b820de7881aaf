package by.sydetro.android.troika.troikasdk;

public final class R {
  public static final class string {
  }

  public static final class xml {
  }
}
