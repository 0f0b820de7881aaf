/*
 * Runs the one-time startup of a DefaultRemoteConfigClient under its lock: it loads a state code
 * and raises events for it, initializes app info, sends an sdkInfo metrics event in the
 * background, then reports onInitialized and sets the owner's isInitialized flag.
 */
package ru.rustore.sdk.remoteconfig.internal

import ru.rustore.sdk.reactive.core.Dispatchers
import ru.rustore.sdk.reactive.single.SingleFrom
import ru.rustore.sdk.reactive.single.flatMap
import ru.rustore.sdk.reactive.single.onErrorReturn
import ru.rustore.sdk.reactive.single.subscribe
import ru.rustore.sdk.reactive.single.subscribeOn

internal class ConfigInitializer(
    private val owner: DefaultRemoteConfigClient,
) : Function0<Unit> {
    override fun invoke() {
        synchronized(owner.lock) {
            if (!owner.isInitialized) {
                // The loader returns a non-zero state code that decides which events are raised.
                val state = owner.configRepository.invoke()
                if (state == 0) {
                    throw NullPointerException()
                }
                // Shifted by one, state 2 raises onStoredConfigRestored then onConfigAvailable,
                // state 3 raises only onConfigAvailable, and any other non-zero state raises
                // neither.
                when (state - 1) {
                    1 -> {
                        owner.eventHandler.onStoredConfigRestored()
                        owner.eventHandler.onConfigAvailable()
                    }

                    2 -> owner.eventHandler.onConfigAvailable()
                }
                owner.appInfoProvider.initialize()
                val metricsSender = owner.metricsReporter
                val event = MetricsEvent("sdkInfo", metricsSender.sdkInfo)
                val reporter = metricsSender.metricsReporter
                // The request runs on Dispatchers.io, and a failure becomes MetricsErrorFallback's
                // value for MetricsResultConsumer.
                SingleFrom(MetricsEventRequest(reporter, event))
                    .flatMap(MetricsEventResponseHandler(reporter))
                    .subscribeOn(Dispatchers.io)
                    .onErrorReturn(MetricsErrorFallback)
                    .subscribe(MetricsResultConsumer)
                owner.eventHandler.onInitialized()
                // Set last, so an exception in any earlier step leaves it false and the next call
                // repeats the whole sequence.
                owner.isInitialized = true
            }
        }
    }
}
