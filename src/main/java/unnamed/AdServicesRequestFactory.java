/*
 * Static helpers that create AdServices request builders and requests from zero or null arguments,
 * and that set one field of a given builder to null or zero. Each helper makes a single platform
 * call and returns its result. Callers can therefore chain the clear and withZero setters on a
 * builder made by one of the new methods.
 */
package unnamed;

import android.adservices.adselection.AdSelectionFromOutcomesConfig;
import android.adservices.adselection.GetAdSelectionDataRequest;
import android.adservices.adselection.PersistAdSelectionResultRequest;
import android.adservices.adselection.ReportEventRequest;
import android.adservices.adselection.ReportImpressionRequest;
import android.adservices.customaudience.FetchAndJoinCustomAudienceRequest;
import android.adservices.signals.UpdateSignalsRequest;

public abstract class AdServicesRequestFactory {
    public static void stubFetchAndJoin () {}

    /**
     * Sets the user bidding signals on the passed builder to null and returns what
     * setUserBiddingSignals returns, so further setters can be chained.
     */
    public static FetchAndJoinCustomAudienceRequest.Builder clearUserBiddingSignals(FetchAndJoinCustomAudienceRequest.Builder builder) {
        return builder.setUserBiddingSignals(null);
    }

    public static PersistAdSelectionResultRequest.Builder newPersistResultBuilder() {
        return new PersistAdSelectionResultRequest.Builder();
    }

    /**
     * Sets the ad selection id to 0L and returns the builder result, in the same chaining style as
     * the clear setters.
     */
    public static PersistAdSelectionResultRequest.Builder withZeroAdSelectionId(PersistAdSelectionResultRequest.Builder builder) {
        return builder.setAdSelectionId(0L);
    }

    public static ReportEventRequest.Builder newReportEventBuilder() {
        // The four constructor arguments, in order, are 0L, null, null and 0; clearInputEvent
        // works on a builder made here.
        return new ReportEventRequest.Builder(0L, null, null, 0);
    }

    public static ReportEventRequest.Builder clearInputEvent(ReportEventRequest.Builder builder) {
        return builder.setInputEvent(null);
    }

    public static ReportImpressionRequest newReportImpressionRequest() {
        // Builds the request directly from an id of 0L, with no builder step between.
        return new ReportImpressionRequest(0L);
    }

    public static FetchAndJoinCustomAudienceRequest.Builder newFetchAndJoinBuilder() {
        // The only constructor argument is null; clearActivationTime, clearExpirationTime and
        // clearName each take a builder of this type.
        return new FetchAndJoinCustomAudienceRequest.Builder(null);
    }

    public static FetchAndJoinCustomAudienceRequest.Builder clearActivationTime(FetchAndJoinCustomAudienceRequest.Builder builder) {
        return builder.setActivationTime(null);
    }

    public static FetchAndJoinCustomAudienceRequest.Builder clearExpirationTime(FetchAndJoinCustomAudienceRequest.Builder builder) {
        return builder.setExpirationTime(null);
    }

    public static FetchAndJoinCustomAudienceRequest.Builder clearName(FetchAndJoinCustomAudienceRequest.Builder builder) {
        return builder.setName(null);
    }

    public static UpdateSignalsRequest.Builder newUpdateSignalsBuilder() {
        // UpdateSignalsRequest.Builder also gets null as its only constructor argument.
        return new UpdateSignalsRequest.Builder(null);
    }

    public static void stubOutcomesConfig() {
        new AdSelectionFromOutcomesConfig.Builder();
    }

    /**
     * Sets the seller on the builder to null; like clearAdSelectionResult, it works on a builder
     * from newPersistResultBuilder.
     */
    public static PersistAdSelectionResultRequest.Builder clearSeller(PersistAdSelectionResultRequest.Builder builder) {
        return builder.setSeller(null);
    }

    public static void stubSelectionDataRequest() {
        new GetAdSelectionDataRequest.Builder();
    }

    public static PersistAdSelectionResultRequest.Builder clearAdSelectionResult(PersistAdSelectionResultRequest.Builder builder) {
        return builder.setAdSelectionResult(null);
    }

    public static void stubPersistResult() {}
}
