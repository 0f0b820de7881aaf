// Stand-in for RuStore core's FeatureAvailabilityResult (not served): whether a RuStore feature (here push) can be used.
package ru.rustore.sdk.core.feature.model

sealed class FeatureAvailabilityResult {
    object Available : FeatureAvailabilityResult()

    class Unavailable(val cause: Throwable) : FeatureAvailabilityResult()
}
