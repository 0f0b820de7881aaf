/*
 * Static helpers for custom-audience and job APIs. They make new builders for ad data, join
 * requests and trusted bidding data, build a fixed ad tech identifier, write fixed metadata onto
 * an ad data builder, and scope a JobScheduler to a fixed namespace. No method keeps state.
 */
package unnamed;

import android.adservices.common.AdData;
import android.adservices.common.AdTechIdentifier;
import android.adservices.customaudience.JoinCustomAudienceRequest;
import android.adservices.customaudience.TrustedBiddingData;
import android.app.job.JobScheduler;

public abstract class AdServicesFactory {
    public static void doNothingB() { }

    public static void doNothingC() { }

    public static void doNothingD() { }

    public static AdData.Builder newAdDataBuilder() {
        return new AdData.Builder();
    }

    /**
     * The metadata string is fixed, and the same builder comes back so the call can sit in a
     * builder chain.
     */
    public static AdData.Builder markNotRealAd(AdData.Builder builder) {
        return builder.setMetadata("{'isRealAd': false}");
    }

    public static AdTechIdentifier facebookAdTechIdentifier() {
        return AdTechIdentifier.fromString("facebook.com");
    }

    public static JoinCustomAudienceRequest.Builder newJoinCustomAudienceRequestBuilder() {
        return new JoinCustomAudienceRequest.Builder();
    }

    public static TrustedBiddingData.Builder newTrustedBiddingDataBuilder() {
        return new TrustedBiddingData.Builder();
    }

    /**
     * Jobs scheduled or cancelled through the returned scheduler act only within this namespace,
     * apart from the app's jobs in the default namespace.
     */
    public static JobScheduler forWorkNamespace(JobScheduler jobScheduler) {
        return jobScheduler.forNamespace("androidx.work.systemjobscheduler");
    }

    public static void doNothingS() { }
}
