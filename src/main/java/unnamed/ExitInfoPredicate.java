/*
 * Wraps one of two static SessionReportingCoordinator checks as a Predicate over
 * ApplicationExitInfo, chosen by a fixed kind: 0 selects c, and every other value selects f.
 */
package unnamed;

import android.app.ApplicationExitInfo;

import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator;

import java.util.function.Predicate;

public final class ExitInfoPredicate implements Predicate<ApplicationExitInfo> {
  public final int kind;

  public ExitInfoPredicate(int kind) {
    this.kind = kind;
  }

  @Override
  public final boolean test(ApplicationExitInfo exitInfo) {
    switch (this.kind) {
      case 0: {
        return SessionReportingCoordinator.c(exitInfo);
      }
      default: {
        return SessionReportingCoordinator.f(exitInfo);
      }
    }
  }
}
