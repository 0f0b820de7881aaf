/*
 * Static helpers for Android's ad services API. They fetch the ad id, app set id and ad selection
 * managers, start an ad selection config builder, and fill builder fields with empty URIs or with
 * signal and identifier objects made from empty strings. Every method stands alone and keeps no
 * state.
 */
package unnamed;

import android.adservices.adid.AdIdManager;
import android.adservices.adselection.AdSelectionConfig;
import android.adservices.adselection.AdSelectionManager;
import android.adservices.appsetid.AppSetIdManager;
import android.adservices.common.AdSelectionSignals;
import android.adservices.common.AdTechIdentifier;
import android.net.Uri;

public abstract class AdSelectionFactory {
    /**
     * The cast result is never used, so the only effect is the cast itself, which throws
     * ClassCastException when the object is of another type.
     */
    public static void castToAdSelectionManager(Object object) {
        AdSelectionManager adSelectionManager = (AdSelectionManager)object;
    }

    /**
     * The builder that the setter returns is passed back, so calls can chain:
     * newAdSelectionConfigBuilder, then setDecisionLogicEmpty, then setTrustedScoringSignalsEmpty.
     */
    public static AdSelectionConfig.Builder setTrustedScoringSignalsEmpty(AdSelectionConfig.Builder builder) {
        return builder.setTrustedScoringSignalsUri(Uri.EMPTY);
    }

    public static AdIdManager getAdIdManager() {
        return AdIdManager.get(null);
    }

    public static AdSelectionConfig.Builder newAdSelectionConfigBuilder() {
        return new AdSelectionConfig.Builder();
    }

    public static AdSelectionConfig.Builder setDecisionLogicEmpty(AdSelectionConfig.Builder builder) {
        return builder.setDecisionLogicUri(Uri.EMPTY);
    }

    public static AdSelectionManager getAdSelectionManager() {
        return AdSelectionManager.get(null);
    }

    public static AppSetIdManager getAppSetIdManager() {
        return AppSetIdManager.get(null);
    }

    public static AdSelectionSignals emptyAdSelectionSignals() {
        return AdSelectionSignals.fromString("");
    }

    public static AdTechIdentifier emptyAdTechIdentifier() {
        return AdTechIdentifier.fromString("");
    }
}
