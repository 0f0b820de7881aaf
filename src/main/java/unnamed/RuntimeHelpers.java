/*
 * Static helpers that build a DelegateLastClassLoader, do nothing, or tell a SafeBrowsingResponse
 * to show its interstitial.
 */
package unnamed;

import android.webkit.SafeBrowsingResponse;

import dalvik.system.DelegateLastClassLoader;

public abstract class RuntimeHelpers {
    public static DelegateLastClassLoader createDelegateClassLoader(ClassLoader parent, String path) {
        // The argument order flips: the path comes first for DelegateLastClassLoader, which
        // searches the path before asking the parent.
        return new DelegateLastClassLoader(path, parent);
    }

    public static void noOp() {}

    public static void showInterstitial(SafeBrowsingResponse safeBrowsingResponse) {
        // Passing true allows the interstitial to offer reporting.
        safeBrowsingResponse.showInterstitial(true);
    }
}
