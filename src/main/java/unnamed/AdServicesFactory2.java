/*
 * Static one-call helpers that create Android ad-services builders, fetch the custom audience
 * manager and build a Gainmap from a bitmap. Each DeletionRequest helper takes a builder and
 * returns what its setter returns, so calls can be chained after newDeletionRequestBuilder. Every
 * setter here gets a fixed argument, null or 0, never a value from the caller.
 */
package unnamed;

import android.adservices.customaudience.CustomAudience;
import android.adservices.customaudience.CustomAudienceManager;
import android.adservices.customaudience.JoinCustomAudienceRequest;
import android.adservices.customaudience.LeaveCustomAudienceRequest;
import android.adservices.measurement.DeletionRequest;
import android.graphics.Bitmap;
import android.graphics.Gainmap;

/**
 * Holds no state and is abstract, so its methods are reached only through the class name.
 */
public abstract class AdServicesFactory2 {
    /**
     * Returns the builder from the setter so calls chain; the setter gets null, not a list from
     * the caller.
     */
    public static DeletionRequest.Builder withDomainUris(DeletionRequest.Builder builder) {
        return builder.setDomainUris(null);
    }

    public static DeletionRequest.Builder withOriginUris(DeletionRequest.Builder builder) {
        return builder.setOriginUris(null);
    }

    public static CustomAudience.Builder newCustomAudienceBuilder() {
        return new CustomAudience.Builder();
    }

    public static CustomAudienceManager getCustomAudienceManager() {
        return CustomAudienceManager.get(null);
    }

    public static DeletionRequest.Builder newDeletionRequestBuilder() {
        return new DeletionRequest.Builder();
    }

    public static DeletionRequest.Builder withDeletionMode(DeletionRequest.Builder builder) {
        return builder.setDeletionMode(0);
    }

    public static void newLeaveCustomAudienceRequestBuilder() {
        new LeaveCustomAudienceRequest.Builder();
    }

    public static DeletionRequest.Builder withMatchBehavior(DeletionRequest.Builder builder) {
        return builder.setMatchBehavior(0);
    }

    public static Gainmap newGainmap(Bitmap bitmap) {
        return new Gainmap(bitmap);
    }

    public static void newJoinCustomAudienceRequestBuilder() {
        new JoinCustomAudienceRequest.Builder();
    }

    public static DeletionRequest.Builder withStart(DeletionRequest.Builder builder) {
        return builder.setStart(null);
    }

    public static DeletionRequest.Builder withEnd(DeletionRequest.Builder builder) {
        return builder.setEnd(null);
    }
}
