/*
 * Hands one app event for an application id to one of two targets, chosen by the mode fixed at
 * construction. Mode 0 passes the event to GpsAraTriggersManager, and any other mode passes it to
 * RemoteServiceWrapper with the CUSTOM_APP_EVENTS type. Each call runs only when the
 * CrashShieldHandler.b check on the owning class returns false. Any Throwable from the call goes
 * to CrashShieldHandler.a with that same class instead of propagating from its try.
 */
package unnamed

import com.facebook.appevents.AppEvent
import com.facebook.appevents.gps.ara.GpsAraTriggersManager
import com.facebook.appevents.ondeviceprocessing.OnDeviceProcessingManager
import com.facebook.appevents.ondeviceprocessing.RemoteServiceWrapper
import com.facebook.internal.instrument.crashshield.CrashShieldHandler

class AppEventLogTask(applicationId: String, event: AppEvent, mode: Int) : Runnable {
    private val mode: Int
    private val applicationId: String
    private val event: AppEvent

    override fun run() {
        when (mode) {
            // Only the exact value 0 takes this branch; every other value, negative ones included,
            // falls through to else.
            0 -> {
                if (!CrashShieldHandler.b(GpsAraTriggersManager::class.java)) {
                    try {
                        GpsAraTriggersManager.c(applicationId, event)
                    } catch (e: Throwable) {
                        CrashShieldHandler.a(GpsAraTriggersManager::class.java, e)
                    }
                }
            }
            else -> {
                // An exception from the inner call is caught first by the inner catch. The outer
                // catch, keyed to OnDeviceProcessingManager, therefore only receives failures from
                // building the list or from the inner guard.
                if (!CrashShieldHandler.b(OnDeviceProcessingManager::class.java)) {
                    try {
                        // The remote call takes a list, so the single event is wrapped as a
                        // one-element list.
                        val events = listOf(event)
                        if (!CrashShieldHandler.b(RemoteServiceWrapper::class.java)) {
                            try {
                                RemoteServiceWrapper.b(
                                    RemoteServiceWrapper.EventType.CUSTOM_APP_EVENTS,
                                    applicationId,
                                    events
                                )
                            } catch (e: Throwable) {
                                CrashShieldHandler.a(RemoteServiceWrapper::class.java, e)
                            }
                        }
                    } catch (e: Throwable) {
                        CrashShieldHandler.a(OnDeviceProcessingManager::class.java, e)
                    }
                }
            }
        }
    }

    /**
     * Constructor for [AppEventLogTask].
     * @param applicationId The [String] applicationId to report the event to.
     * @param event         The [AppEvent] to report.
     * @param mode          0 registers a GPS ARA trigger, any other value sends the event
     * as a custom app event
     */
    init {
        // The fields are filled here from the constructor arguments; run() reads only these
        // fields.
        this.mode = mode
        this.applicationId = applicationId
        this.event = event
    }
}
