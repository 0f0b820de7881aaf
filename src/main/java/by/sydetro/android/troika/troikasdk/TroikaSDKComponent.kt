/*
 * Dagger component that exposes the SDK's repositories and DeviceCheck, built from the graph
 * declared by SDKModule. Because the component is @Singleton it can hold the module's @Singleton
 * bindings, so one component instance shares a single database and set of DAOs among everything it
 * returns.
 */
package by.sydetro.android.troika.troikasdk

import by.sydetro.android.troika.troikasdk.data_db.source.CodeRepository
import by.sydetro.android.troika.troikasdk.data_db.source.CrashRepository
import by.sydetro.android.troika.troikasdk.data_db.source.FeedbackRepository
import by.sydetro.android.troika.troikasdk.data_db.source.GateRepository
import by.sydetro.android.troika.troikasdk.data_db.source.HistoryRepository
import by.sydetro.android.troika.troikasdk.data_db.source.LineRepository
import by.sydetro.android.troika.troikasdk.data_db.source.LogRepository
import by.sydetro.android.troika.troikasdk.data_db.source.PurchaseRepository
import by.sydetro.android.troika.troikasdk.data_db.source.RCRepository
import by.sydetro.android.troika.troikasdk.data_db.source.SessionRepository
import by.sydetro.android.troika.troikasdk.data_db.source.StationRepository
import by.sydetro.android.troika.troikasdk.data_db.source.TicketRepository
import by.sydetro.android.troika.troikasdk.devicecheck.DeviceCheck
import dagger.Component
import javax.inject.Singleton

/**
 * Dagger generates the implementation; since SDKModule has a constructor argument, a module
 * instance with a Context must be given to the builder before build.
 */
@Component(modules = [SDKModule::class])
@Singleton
interface TroikaSDKComponent {

    fun getRCRepository() : RCRepository

    fun getHistoryRepository() : HistoryRepository

    /**
     * Unlike the other getters, this returns the device checker rather than a data repository.
     */
    fun getDeviceCheck(): DeviceCheck

    fun getCrashRepository(): CrashRepository

    fun getTicketRepository(): TicketRepository

    fun getLogRepository(): LogRepository

    fun getPurchaseRepository(): PurchaseRepository

    fun getSessionRepository() : SessionRepository

    fun getFeedbackRepository() : FeedbackRepository

    fun getLineRepository(): LineRepository

    fun getGateRepository(): GateRepository

    fun getStationRepository(): StationRepository

    fun getCodeRepository(): CodeRepository

}
