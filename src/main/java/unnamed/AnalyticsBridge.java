/*
 * Adapts one shared Crashlytics analytics proxy to three interfaces, so the same object can serve
 * as a deferred-dependency handler, an event logger and a breadcrumb source. Each interface method
 * passes its argument, together with the stored proxy, to a static method on the proxy class. The
 * bridge keeps no state beyond that proxy.
 */
package unnamed;

import android.os.Bundle;

import com.google.firebase.crashlytics.AnalyticsDeferredProxy;
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

public final class AnalyticsBridge implements BreadcrumbSource, AnalyticsEventLogger, Deferred.DeferredHandler
{
    public final AnalyticsDeferredProxy analytics;

    public AnalyticsBridge(final AnalyticsDeferredProxy analytics)
    {
        this.analytics = analytics;
    }

    public void handle(final Provider p)
    {
        AnalyticsDeferredProxy.a(analytics, p);
    }

    public void logEvent(final String name, final Bundle params)
    {
        AnalyticsDeferredProxy.b(analytics, name, params);
    }

    public void registerBreadcrumbHandler(final BreadcrumbHandler handler)
    {
        AnalyticsDeferredProxy.c(analytics, handler);
    }
}
