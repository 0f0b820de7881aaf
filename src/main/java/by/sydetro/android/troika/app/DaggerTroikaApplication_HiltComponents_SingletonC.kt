/*
 * Builds and caches the app's object graph. SingletonCImpl holds one lazily created instance of
 * each shared service: the SDK, executors, remote config, sale point, preferences, the Room
 * database with its DAOs and repositories, and the preflight check. Child components for
 * activities, fragments, view models, views and services are made from it on demand. Each
 * singleton is a DoubleCheck-wrapped SwitchingProvider whose integer id picks a construction
 * branch, so nothing is built before its first get() and all dependencies pass through the same
 * cached providers. Child builders take the Android object they are scoped to, refuse to build
 * until it is set, and hand their parent components down. View models are made fresh on each
 * request, while the application, activities, fragments and DBHelper get singletons by field
 * injection.
 */
package by.sydetro.android.troika.app

import android.app.Activity
import android.app.Service
import android.content.res.Resources
import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.room.Room

import by.sydetro.android.troika.app.device.DeviceViewModel
import by.sydetro.android.troika.app.di.PreflightCheckModule
import by.sydetro.android.troika.app.di.TroikaApplicationModule
import by.sydetro.android.troika.app.feedback.FeedbackViewModel
import by.sydetro.android.troika.app.history.HistoryViewModel
import by.sydetro.android.troika.app.logger.Hilt_LoggerCommonActivity
import by.sydetro.android.troika.app.logger.LoggerCommonActivity
import by.sydetro.android.troika.app.logger.LoggerCommonFragment
import by.sydetro.android.troika.app.payment.PaymentViewModel
import by.sydetro.android.troika.app.payment.TicketSelectionViewModel
import by.sydetro.android.troika.app.preflightcheck.PreflightCheck
import by.sydetro.android.troika.app.preflightcheck.PreflightCheckStrategy
import by.sydetro.android.troika.app.preflightcheck.TroikaViewModel
import by.sydetro.android.troika.app.utils.UpdateViewModel
import by.sydetro.android.troika.troikasdk.AppExecutors
import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.TroikaSDK
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper
import by.sydetro.android.troika.troikasdk.db.CodeDao
import by.sydetro.android.troika.troikasdk.db.CrashDao
import by.sydetro.android.troika.troikasdk.db.FPSDao
import by.sydetro.android.troika.troikasdk.db.FeedbackDao
import by.sydetro.android.troika.troikasdk.db.GateDao
import by.sydetro.android.troika.troikasdk.db.HistoryDao
import by.sydetro.android.troika.troikasdk.db.LineDao
import by.sydetro.android.troika.troikasdk.db.LogDao
import by.sydetro.android.troika.troikasdk.db.PurchaseDao
import by.sydetro.android.troika.troikasdk.db.RCDao
import by.sydetro.android.troika.troikasdk.db.SessionDao
import by.sydetro.android.troika.troikasdk.db.StationDao
import by.sydetro.android.troika.troikasdk.db.TicketDao
import by.sydetro.android.troika.troikasdk.db.TroikaDb
import by.sydetro.android.troika.troikasdk.db.data.di.CodeRepositoryModule
import by.sydetro.android.troika.troikasdk.db.data.di.CrashRepositoryModule
import by.sydetro.android.troika.troikasdk.db.data.di.FPSRepositoryModule
import by.sydetro.android.troika.troikasdk.db.data.di.FeedbackRepositoryModule
import by.sydetro.android.troika.troikasdk.db.data.di.GateRepositoryModule
import by.sydetro.android.troika.troikasdk.db.data.di.HistoryRepositoryModule
import by.sydetro.android.troika.troikasdk.db.data.di.LineRepositoryModule
import by.sydetro.android.troika.troikasdk.db.data.di.LogRepositoryModule
import by.sydetro.android.troika.troikasdk.db.data.di.PurchaseRepositoryModule
import by.sydetro.android.troika.troikasdk.db.data.di.RCRepositoryModule
import by.sydetro.android.troika.troikasdk.db.data.di.SessionRepositoryModule
import by.sydetro.android.troika.troikasdk.db.data.di.StationRepositoryModule
import by.sydetro.android.troika.troikasdk.db.data.di.TicketRepositoryModule
import by.sydetro.android.troika.troikasdk.db.data.source.CodeRepository
import by.sydetro.android.troika.troikasdk.db.data.source.CrashRepository
import by.sydetro.android.troika.troikasdk.db.data.source.FPSRepository
import by.sydetro.android.troika.troikasdk.db.data.source.FeedbackRepository
import by.sydetro.android.troika.troikasdk.db.data.source.GateRepository
import by.sydetro.android.troika.troikasdk.db.data.source.HistoryRepository
import by.sydetro.android.troika.troikasdk.db.data.source.LineRepository
import by.sydetro.android.troika.troikasdk.db.data.source.LogRepository
import by.sydetro.android.troika.troikasdk.db.data.source.PurchaseRepository
import by.sydetro.android.troika.troikasdk.db.data.source.RCRepository
import by.sydetro.android.troika.troikasdk.db.data.source.SessionRepository
import by.sydetro.android.troika.troikasdk.db.data.source.StationRepository
import by.sydetro.android.troika.troikasdk.db.data.source.TicketRepository
import by.sydetro.android.troika.troikasdk.devicecheck.DeviceCheck
import by.sydetro.android.troika.troikasdk.devicecheck.DeviceCheckImpl
import by.sydetro.android.troika.troikasdk.di.DeviceCheckModule
import by.sydetro.android.troika.troikasdk.di.PreferenceHelperModule
import by.sydetro.android.troika.troikasdk.di.RemoteConfigModule
import by.sydetro.android.troika.troikasdk.di.SalePointBridgeModule
import by.sydetro.android.troika.troikasdk.di.SalePointModule
import by.sydetro.android.troika.troikasdk.salepoint.SalePoint
import by.sydetro.android.troika.troikasdk.salepointbridge.SalePointBridge
import by.sydetro.android.troika.troikasdk.salepointbridge.SalePointBridgeImpl
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper
import by.sydetro.android.troika.troikasdk.utils.RemoteConfig
import by.sydetro.android.troika.troikasdk.utils.initAllPreferences

import com.google.common.collect.ImmutableMap
import com.google.common.collect.ImmutableSet

import dagger.hilt.android.ActivityRetainedLifecycle
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.components.ServiceComponent
import dagger.hilt.android.components.ViewComponent
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.components.ViewWithFragmentComponent
import dagger.hilt.android.internal.builders.ActivityComponentBuilder
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.builders.ServiceComponentBuilder
import dagger.hilt.android.internal.builders.ViewComponentBuilder
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import dagger.internal.DaggerGenerated
import dagger.internal.DoubleCheck
import dagger.internal.LazyClassKeyMap
import dagger.internal.Preconditions
import dagger.internal.Provider

import java.io.IOException
import java.util.HashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

import timber.log.Timber

/**
 * Groups the component implementations and builders and holds no state itself; components share
 * state only through the SingletonCImpl reference each one is given.
 */
@DaggerGenerated
class DaggerTroikaApplication_HiltComponents_SingletonC {
  /**
   * Has one nullable slot per module type, each null until assigned, while SingletonCImpl's
   * constructor takes every module as non-null, so whatever assembles it must supply all of them.
   */
  class Builder {
    @JvmField var codeRepositoryModule: CodeRepositoryModule? = null

    @JvmField var crashRepositoryModule: CrashRepositoryModule? = null

    @JvmField var deviceCheckModule: DeviceCheckModule? = null

    @JvmField var fpsRepositoryModule: FPSRepositoryModule? = null

    @JvmField var feedbackRepositoryModule: FeedbackRepositoryModule? = null

    @JvmField var gateRepositoryModule: GateRepositoryModule? = null

    @JvmField var historyRepositoryModule: HistoryRepositoryModule? = null

    @JvmField var lineRepositoryModule: LineRepositoryModule? = null

    @JvmField var logRepositoryModule: LogRepositoryModule? = null

    @JvmField var preferenceHelperModule: PreferenceHelperModule? = null

    @JvmField var preflightCheckModule: PreflightCheckModule? = null

    @JvmField var purchaseRepositoryModule: PurchaseRepositoryModule? = null

    @JvmField var rcRepositoryModule: RCRepositoryModule? = null

    @JvmField var remoteConfigModule: RemoteConfigModule? = null

    @JvmField var salePointBridgeModule: SalePointBridgeModule? = null

    @JvmField var salePointModule: SalePointModule? = null

    @JvmField var sessionRepositoryModule: SessionRepositoryModule? = null

    @JvmField var stationRepositoryModule: StationRepositoryModule? = null

    @JvmField var ticketRepositoryModule: TicketRepositoryModule? = null

    @JvmField var troikaApplicationModule: TroikaApplicationModule? = null
  }

  /**
   * Component that lives as long as the application. It keeps the module instances it was built
   * with and, as properties, one memoized provider per shared binding; every child component
   * reaches the singletons through a reference to this object.
   */
  class SingletonCImpl(
    val applicationContextModule: ApplicationContextModule,

    val codeRepositoryModule: CodeRepositoryModule,

    val crashRepositoryModule: CrashRepositoryModule,

    val deviceCheckModule: DeviceCheckModule,

    val fpsRepositoryModule: FPSRepositoryModule,

    val feedbackRepositoryModule: FeedbackRepositoryModule,

    val gateRepositoryModule: GateRepositoryModule,

    val historyRepositoryModule: HistoryRepositoryModule,

    val lineRepositoryModule: LineRepositoryModule,

    val logRepositoryModule: LogRepositoryModule,

    val preferenceHelperModule: PreferenceHelperModule,

    val preflightCheckModule: PreflightCheckModule,

    val purchaseRepositoryModule: PurchaseRepositoryModule,

    val rcRepositoryModule: RCRepositoryModule,

    val remoteConfigModule: RemoteConfigModule,

    val salePointBridgeModule: SalePointBridgeModule,

    val salePointModule: SalePointModule,

    val sessionRepositoryModule: SessionRepositoryModule,

    val stationRepositoryModule: StationRepositoryModule,

    val ticketRepositoryModule: TicketRepositoryModule,

    val troikaApplicationModule: TroikaApplicationModule
  ) : TroikaApplication_HiltComponents.SingletonC() {
    /**
     * Must stay the first property. The initializers below pass it to SwitchingProvider, and
     * Kotlin runs initializers in declaration order, so declaring it later would hand them a null
     * reference.
     */
    val singletonCImpl: SingletonCImpl = this

    /**
     * DoubleCheck makes the first get() build the object under a lock and every later get() return
     * that same instance. Ids are assigned per binding and do not follow declaration order; for
     * example, troikaSDK below uses id 0.
     */
    val appExecutors: Provider<AppExecutors> =
        DoubleCheck.provider<AppExecutors>(SwitchingProvider(singletonCImpl, 1))

    /**
     * Declaring this after appExecutors is not required: SwitchingProvider reads
     * singletonCImpl.appExecutors only inside get(), and by then every property has been
     * initialized.
     */
    val troikaSDK: Provider<TroikaSDK> =
        DoubleCheck.provider<TroikaSDK>(SwitchingProvider(singletonCImpl, 0))

    val remoteConfig: Provider<RemoteConfig> =
        DoubleCheck.provider<RemoteConfig>(SwitchingProvider(singletonCImpl, 2))

    val deviceCheck: Provider<DeviceCheck> =
        DoubleCheck.provider<DeviceCheck>(SwitchingProvider(singletonCImpl, 5))

    val preferenceHelper: Provider<PreferenceHelper> =
        DoubleCheck.provider<PreferenceHelper>(SwitchingProvider(singletonCImpl, 6))

    val salePointBridge: Provider<SalePointBridge> =
        DoubleCheck.provider<SalePointBridge>(SwitchingProvider(singletonCImpl, 4))

    val salePoint: Provider<SalePoint> =
        DoubleCheck.provider<SalePoint>(SwitchingProvider(singletonCImpl, 3))

    /**
     * Id 9 builds the database once. Each DAO branch (ids 8, 11, 13 and the odd ids up to 33)
     * calls troikaDb.get(), so every DAO comes from this single database instance.
     */
    val troikaDb: Provider<TroikaDb> = DoubleCheck.provider<TroikaDb>(SwitchingProvider(singletonCImpl,
        9))

    val codeDao: Provider<CodeDao> = DoubleCheck.provider<CodeDao>(SwitchingProvider(singletonCImpl,
        8))

    /**
     * Worked trace of the first codeRepository.get(): id 7 asks appExecutors (id 1, created and
     * cached) and codeDao (id 8). Id 8 asks troikaDb (id 9, Room builds it and it is cached),
     * calls codeDao(), and passes the result to CodeRepository. Later calls return the cached
     * repository without touching any of these.
     */
    val codeRepository: Provider<CodeRepository> =
        DoubleCheck.provider<CodeRepository>(SwitchingProvider(singletonCImpl, 7))

    val feedbackDao: Provider<FeedbackDao> =
        DoubleCheck.provider<FeedbackDao>(SwitchingProvider(singletonCImpl, 11))

    val feedbackRepository: Provider<FeedbackRepository> =
        DoubleCheck.provider<FeedbackRepository>(SwitchingProvider(singletonCImpl, 10))

    val fpsDao: Provider<FPSDao> = DoubleCheck.provider<FPSDao>(SwitchingProvider(singletonCImpl,
        13))

    val fpsRepository: Provider<FPSRepository> =
        DoubleCheck.provider<FPSRepository>(SwitchingProvider(singletonCImpl, 12))

    val gateDao: Provider<GateDao> = DoubleCheck.provider<GateDao>(SwitchingProvider(singletonCImpl,
        15))

    val gateRepository: Provider<GateRepository> =
        DoubleCheck.provider<GateRepository>(SwitchingProvider(singletonCImpl, 14))

    val historyDao: Provider<HistoryDao> =
        DoubleCheck.provider<HistoryDao>(SwitchingProvider(singletonCImpl, 17))

    val historyRepository: Provider<HistoryRepository> =
        DoubleCheck.provider<HistoryRepository>(SwitchingProvider(singletonCImpl, 16))

    val lineDao: Provider<LineDao> = DoubleCheck.provider<LineDao>(SwitchingProvider(singletonCImpl,
        19))

    val lineRepository: Provider<LineRepository> =
        DoubleCheck.provider<LineRepository>(SwitchingProvider(singletonCImpl, 18))

    val logDao: Provider<LogDao> = DoubleCheck.provider<LogDao>(SwitchingProvider(singletonCImpl,
        21))

    val logRepository: Provider<LogRepository> =
        DoubleCheck.provider<LogRepository>(SwitchingProvider(singletonCImpl, 20))

    val crashDao: Provider<CrashDao> = DoubleCheck.provider<CrashDao>(SwitchingProvider(singletonCImpl,
        23))

    val crashRepository: Provider<CrashRepository> =
        DoubleCheck.provider<CrashRepository>(SwitchingProvider(singletonCImpl, 22))

    val purchaseDao: Provider<PurchaseDao> =
        DoubleCheck.provider<PurchaseDao>(SwitchingProvider(singletonCImpl, 25))

    val purchaseRepository: Provider<PurchaseRepository> =
        DoubleCheck.provider<PurchaseRepository>(SwitchingProvider(singletonCImpl, 24))

    val rCDao: Provider<RCDao> = DoubleCheck.provider<RCDao>(SwitchingProvider(singletonCImpl, 27))

    val rCRepository: Provider<RCRepository> =
        DoubleCheck.provider<RCRepository>(SwitchingProvider(singletonCImpl, 26))

    val sessionDao: Provider<SessionDao> =
        DoubleCheck.provider<SessionDao>(SwitchingProvider(singletonCImpl, 29))

    val sessionRepository: Provider<SessionRepository> =
        DoubleCheck.provider<SessionRepository>(SwitchingProvider(singletonCImpl, 28))

    val stationDao: Provider<StationDao> =
        DoubleCheck.provider<StationDao>(SwitchingProvider(singletonCImpl, 31))

    val stationRepository: Provider<StationRepository> =
        DoubleCheck.provider<StationRepository>(SwitchingProvider(singletonCImpl, 30))

    val ticketDao: Provider<TicketDao> =
        DoubleCheck.provider<TicketDao>(SwitchingProvider(singletonCImpl, 33))

    val ticketRepository: Provider<TicketRepository> =
        DoubleCheck.provider<TicketRepository>(SwitchingProvider(singletonCImpl, 32))

    /**
     * Ids 35 and 34 form a chain. providePreflightCheck (34) requests this strategy (35), which
     * preflightCheckModule builds from the Context and the shared RemoteConfig.
     */
    val providedPreflightCheckStrategy: Provider<PreflightCheckStrategy> =
        DoubleCheck.provider<PreflightCheckStrategy>(SwitchingProvider(singletonCImpl, 35))

    val providePreflightCheck: Provider<PreflightCheck> =
        DoubleCheck.provider<PreflightCheck>(SwitchingProvider(singletonCImpl, 34))

    /**
     * The first call builds TroikaSDK and, through it, AppExecutors. Later injections in
     * activities, fragments and view models receive these same instances.
     */
    override fun injectApplication(application: TroikaApplication) {
      application.troikaSDK = troikaSDK.get()
    }

    /**
     * Sets each field in sequence. salePoint pulls in the bridge, DeviceCheck, PreferenceHelper
     * and AppExecutors, and the first repository get() makes Room build the database. If any
     * constructor throws, the fields set before that point keep their values and the rest stay as
     * they were.
     */
    override fun inject(helper: DBHelper) {
      helper.remoteConfig = remoteConfig.get()
      helper.salePoint = salePoint.get()
      helper.preferenceHelper = preferenceHelper.get()
      helper.codeRepository = codeRepository.get()
      helper.feedbackRepository = feedbackRepository.get()
      helper.fpsRepository = fpsRepository.get()
      helper.gateRepository = gateRepository.get()
      helper.historyRepository = historyRepository.get()
      helper.lineRepository = lineRepository.get()
      helper.logRepository = logRepository.get()
      helper.crashRepository = crashRepository.get()
      helper.purchaseRepository = purchaseRepository.get()
      helper.rcRepository = rCRepository.get()
      helper.sessionRepository = sessionRepository.get()
      helper.stationRepository = stationRepository.get()
      helper.ticketRepository = ticketRepository.get()
    }

    /**
     * Returns an empty set, so no value is supplied for this flag and the Hilt runtime uses its
     * default.
     */
    override fun getDisableFragmentGetContextFix(): Set<Boolean> = ImmutableSet.of<Boolean>()

    /**
     * Each call returns a new builder bound to this component; every retained component it yields
     * shares the same singletons.
     */
    override fun retainedComponentBuilder(): ActivityRetainedComponentBuilder =
        ActivityRetainedCBuilder(singletonCImpl)

    /**
     * ServiceCImpl has no bindings, so services get nothing injected from this component.
     */
    override fun serviceComponentBuilder(): ServiceComponentBuilder = ServiceCBuilder()

    /**
     * A single class serves every singleton binding: id selects the branch in get(). It does no
     * caching of its own; the DoubleCheck around each instance does that.
     */
    class SwitchingProvider<T> : Provider<T> {
      val singletonCImpl: SingletonCImpl

      val id: Int

      constructor(singletonCImpl: SingletonCImpl, id: Int) {
        this.singletonCImpl = singletonCImpl
        this.id = id
      }

      @Suppress("UNCHECKED_CAST")
      override fun get(): T {
        return when (id) {
          // The Context comes from applicationContextModule. The AppExecutors passed here is the
          // same instance every repository below receives.
          0 -> TroikaSDK(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule),
              singletonCImpl.appExecutors.get()) as T
          1 -> AppExecutors() as T
          2 -> {
            // Builds RemoteConfig from a bundled XML of defaults. As a side effect it writes the
            // values and a server list into TroikaSDKHelper's static fields, so those are set only
            // after RemoteConfig is first requested, whether by injection, PreferenceHelper or the
            // preflight strategy.
            val context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule)
            val config = RemoteConfig()
            // Defaults are read from an XML resource made of <entry><key/><value/></entry> items
            val map = HashMap<String, String>()
            // Only XmlPullParserException and IOException are caught. After either one, the
            // entries parsed so far stay in map and are still applied below, so a malformed file
            // yields a partial set of defaults, not none.
            try {
              val resources: Resources? = context.resources
              // With no Resources the map stays empty, and RemoteConfig still gets an empty set of
              // values below.
              if (resources == null) {
                Timber.tag("DefaultsFromXml")
                Timber.e("Could not find the resources of the current context while trying to set defaults from an XML.")
              } else {
                val xml: XmlPullParser = resources.getXml(R.xml.remote_config_defaults)
                var eventType = xml.eventType
                var tagName: String? = null
                var key: String? = null
                var value: String? = null
                // Works as a small state machine over parser events. tagName tracks the open tag
                // so TEXT is credited to it, and key and value collect until the entry closes.
                // Trace for <entry><key>a</key><value>b</value></entry>: the start of key sets
                // tagName, its TEXT sets key to a, and its end clears tagName. value goes the same
                // way and gets b. The end of entry stores a→b and resets both.
                while (eventType != XmlPullParser.END_DOCUMENT) {
                  if (eventType == XmlPullParser.START_TAG) {
                    tagName = xml.name
                  } else if (eventType == XmlPullParser.END_TAG) {
                    // A key repeated in a later entry overwrites the earlier value, because
                    // HashMap keeps the last put. An entry missing its key or value is logged and
                    // dropped.
                    if (xml.name == "entry") {
                      if (key != null && value != null) {
                        map[key] = value
                      } else {
                        Timber.tag("DefaultsFromXml")
                        Timber.w("An entry in the defaults XML has an invalid key and/or value tag.")
                      }
                      // Reset after every entry so a half-filled entry cannot pair its key or
                      // value with the next entry's.
                      value = null
                      key = null
                    }
                    // Cleared on every end tag so text after a closing tag is not credited to that
                    // tag.
                    tagName = null
                  } else if (eventType == XmlPullParser.TEXT && tagName != null) {
                    if (tagName == "key") {
                      key = xml.text
                    } else if (tagName == "value") {
                      value = xml.text
                    } else {
                      // Text inside any other open tag, including text placed directly in entry,
                      // is only logged and never stored.
                      Timber.tag("DefaultsFromXml")
                      Timber.w("Encountered an unexpected tag while parsing the defaults XML.")
                    }
                  }
                  // next() moves to the following event. On malformed input or a read failure it
                  // throws one of the two exceptions caught below.
                  eventType = xml.next()
                }
              }
            } catch (e: XmlPullParserException) {
              Timber.tag("DefaultsFromXml")
              Timber.e(e, "Encountered an error while parsing the defaults XML file.")
            } catch (e: IOException) {
              Timber.tag("DefaultsFromXml")
              Timber.e(e, "Encountered an error while parsing the defaults XML file.")
            }
            // Runs after a caught failure as well, so this branch always assigns config.values.
            // TroikaSDKHelper.remoteConfigValues is then read back from config.values.
            config.values = map
            // The server list that follows splits the resolved value on every comma and drops only
            // trailing empty items. For example, "a,,b," splits into [a, "", b, ""] and becomes
            // [a, "", b], so an empty item in the middle is kept.
            TroikaSDKHelper.remoteConfigValues = config.values
            // Comma-separated list; trailing empty items are dropped
            TroikaSDKHelper.certServers = Regex(",")
                .split(config.resolveValue("russian_trusted_root_ca"))
                .dropLastWhile { it.isEmpty() }
            // The cast to T is unchecked; it holds because id 2 is only ever given to the
            // RemoteConfig provider.
            config as T
          }
          // The first SalePoint request can build up to five other singletons: SalePointBridge (id
          // 4), DeviceCheck (5), PreferenceHelper (6), RemoteConfig (2) through PreferenceHelper,
          // and AppExecutors (1).
          3 -> SalePoint(singletonCImpl.salePointBridge.get()) as T
          4 -> SalePointBridgeImpl(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule),
              singletonCImpl.deviceCheck.get(), singletonCImpl.preferenceHelper.get(),
              singletonCImpl.appExecutors.get()) as T
          // Needs only the application Context, so it can be built before any other singleton.
          5 -> DeviceCheckImpl(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule)) as
              T
          // The helper is returned as soon as the coroutine is launched. initAllPreferences runs
          // on the IO dispatcher in a new scope not tied to any lifecycle, so callers can receive
          // the helper before that work finishes, and an exception thrown there is not rethrown
          // from this get().
          6 -> {
            // Requesting PreferenceHelper first also builds RemoteConfig, including parsing the
            // defaults XML and setting the TroikaSDKHelper fields.
            val helper = PreferenceHelper(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule),
                singletonCImpl.remoteConfig.get())
            CoroutineScope(Dispatchers.IO).launch { helper.initAllPreferences() }
            helper as T
          }
          7 -> CodeRepository(singletonCImpl.appExecutors.get(),
              singletonCImpl.codeDao.get()) as T
          // checkNotNullFromProvides throws NullPointerException if the database returns null for
          // a DAO, so DoubleCheck never caches a null. Every DAO branch below follows the same
          // pattern.
          8 -> Preconditions.checkNotNullFromProvides(singletonCImpl.troikaDb.get().codeDao())
              as T
          // Room walks the registered steps from the stored schema version to the version TroikaDb
          // declares. For example, a file at version 14, opened by a TroikaDb that declares 17,
          // runs 14→15, then 15→16, then 16→17. Each step moves up one version, so raising
          // TroikaDb's version needs a matching step added here; if Room cannot find a path, it
          // fails when opening the database.
          9 -> {
            val builder = Room.databaseBuilder(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule),
                TroikaDb::class.java, "troika.db")
            builder.addMigrations(TroikaDb.MIGRATION_1_2)
            builder.addMigrations(TroikaDb.MIGRATION_2_3)
            builder.addMigrations(TroikaDb.MIGRATION_3_4)
            builder.addMigrations(TroikaDb.MIGRATION_4_5)
            builder.addMigrations(TroikaDb.MIGRATION_5_6)
            builder.addMigrations(TroikaDb.MIGRATION_6_7)
            builder.addMigrations(TroikaDb.MIGRATION_7_8)
            builder.addMigrations(TroikaDb.MIGRATION_8_9)
            builder.addMigrations(TroikaDb.MIGRATION_9_10)
            builder.addMigrations(TroikaDb.MIGRATION_10_11)
            builder.addMigrations(TroikaDb.MIGRATION_11_12)
            builder.addMigrations(TroikaDb.MIGRATION_12_13)
            builder.addMigrations(TroikaDb.MIGRATION_13_14)
            builder.addMigrations(TroikaDb.MIGRATION_14_15)
            builder.addMigrations(TroikaDb.MIGRATION_15_16)
            builder.addMigrations(TroikaDb.MIGRATION_16_17)
            // Room then tells other database instances on the same file, including ones in other
            // processes, when tables change, so their observers are notified.
            builder.enableMultiInstanceInvalidation()
            builder.build() as T
          }
          // This branch and every other repository branch take the shared AppExecutors plus the
          // DAO built by the next odd id.
          10 -> FeedbackRepository(singletonCImpl.appExecutors.get(),
              singletonCImpl.feedbackDao.get()) as T
          11 -> Preconditions.checkNotNullFromProvides(singletonCImpl.troikaDb.get().feedbackDao())
              as T
          12 -> FPSRepository(singletonCImpl.appExecutors.get(),
              singletonCImpl.fpsDao.get()) as T
          13 -> Preconditions.checkNotNullFromProvides(singletonCImpl.troikaDb.get().fpsDao())
              as T
          14 -> GateRepository(singletonCImpl.appExecutors.get(),
              singletonCImpl.gateDao.get()) as T
          15 -> Preconditions.checkNotNullFromProvides(singletonCImpl.troikaDb.get().gateDao())
              as T
          // Unlike the other repositories, this one also receives the application Context, passed
          // between the executors and the DAO.
          16 -> HistoryRepository(singletonCImpl.appExecutors.get(),
              ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.historyDao.get()) as
              T
          17 -> Preconditions.checkNotNullFromProvides(singletonCImpl.troikaDb.get().historyDao())
              as T
          18 -> LineRepository(singletonCImpl.appExecutors.get(),
              singletonCImpl.lineDao.get()) as T
          19 -> Preconditions.checkNotNullFromProvides(singletonCImpl.troikaDb.get().lineDao())
              as T
          20 -> LogRepository(singletonCImpl.appExecutors.get(),
              singletonCImpl.logDao.get()) as T
          21 -> Preconditions.checkNotNullFromProvides(singletonCImpl.troikaDb.get().logDao())
              as T
          22 -> CrashRepository(singletonCImpl.appExecutors.get(),
              singletonCImpl.crashDao.get()) as T
          23 -> Preconditions.checkNotNullFromProvides(singletonCImpl.troikaDb.get().crashDao())
              as T
          24 -> PurchaseRepository(singletonCImpl.appExecutors.get(),
              singletonCImpl.purchaseDao.get()) as T
          25 -> Preconditions.checkNotNullFromProvides(singletonCImpl.troikaDb.get().purchaseDao())
              as T
          26 -> RCRepository(singletonCImpl.appExecutors.get(),
              singletonCImpl.rCDao.get()) as T
          27 -> Preconditions.checkNotNullFromProvides(singletonCImpl.troikaDb.get().rcDao())
              as T
          28 -> SessionRepository(singletonCImpl.appExecutors.get(),
              singletonCImpl.sessionDao.get()) as T
          29 -> Preconditions.checkNotNullFromProvides(singletonCImpl.troikaDb.get().sessionDao())
              as T
          30 -> StationRepository(singletonCImpl.appExecutors.get(),
              singletonCImpl.stationDao.get()) as T
          31 -> Preconditions.checkNotNullFromProvides(singletonCImpl.troikaDb.get().stationDao())
              as T
          32 -> TicketRepository(singletonCImpl.appExecutors.get(),
              singletonCImpl.ticketDao.get()) as T
          33 -> Preconditions.checkNotNullFromProvides(singletonCImpl.troikaDb.get().ticketDao())
              as T
          // Both this check and its strategy are memoized, so every TroikaViewModel receives the
          // same PreflightCheck.
          34 -> PreflightCheck(singletonCImpl.providedPreflightCheckStrategy.get())
              as T
          // This is the only singleton whose construction is handed to a module method. Because it
          // asks for RemoteConfig, requesting the strategy first also parses the defaults XML.
          35 -> singletonCImpl.preflightCheckModule.providePreflightCheckStrategy(
              ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule),
              singletonCImpl.remoteConfig.get()) as T
          else -> throw AssertionError(id)
        }
      }
    }
  }

  /**
   * Component scoped to an activity's retained lifetime. It holds one RetainedLifecycleImpl and
   * builds activity components that share it and the singletons.
   */
  class ActivityRetainedCImpl(
    val singletonCImpl: SingletonCImpl
  ) : TroikaApplication_HiltComponents.ActivityRetainedC() {
    val activityRetainedCImpl: ActivityRetainedCImpl = this

    /**
     * Memoized, so every getActivityRetainedLifecycle() call on this component returns the same
     * lifecycle object.
     */
    val provideActivityRetainedLifecycleProvider:
        Provider<ActivityRetainedLifecycle> = DoubleCheck.provider<ActivityRetainedLifecycle>(SwitchingProvider())

    override fun activityComponentBuilder(): ActivityComponentBuilder =
        ActivityCBuilder(singletonCImpl, activityRetainedCImpl)

    override fun getActivityRetainedLifecycle(): ActivityRetainedLifecycle =
        provideActivityRetainedLifecycleProvider.get()

    /**
     * Needs no id or parent reference, because its only product is a new RetainedLifecycleImpl;
     * the DoubleCheck above turns that into one per component.
     */
    class SwitchingProvider<T> : Provider<T> {
      @Suppress("UNCHECKED_CAST")
      override fun get(): T {
        return RetainedLifecycleImpl() as T
      }
    }
  }

  /**
   * Per-activity component. It supplies the view-model factory pieces and injects the SDK into
   * activities, and holds no bindings of its own beyond references to its parents.
   */
  class ActivityCImpl(
    val singletonCImpl: SingletonCImpl,

    val activityRetainedCImpl: ActivityRetainedCImpl
  ) : TroikaApplication_HiltComponents.ActivityC() {
    val activityCImpl: ActivityCImpl = this

    /**
     * Each call builds a new factory from a fresh key map and a fresh ViewModelCBuilder. Hilt's
     * factory checks the keys to decide whether it creates a requested view model itself.
     */
    override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
        DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(),
            getViewModelComponentBuilder())

    override fun getViewModelComponentBuilder(): ViewModelComponentBuilder =
        ViewModelCBuilder(singletonCImpl, activityRetainedCImpl)

    /**
     * These seven names must match the keys in ViewModelCImpl.getHiltViewModelMap, so a view model
     * added to one list also needs adding to the other. The keys are class-name strings, and
     * LazyClassKeyMap matches a Class lookup against them by name.
     */
    override fun getViewModelKeys(): Map<Class<*>, Boolean> {
      val builder = ImmutableMap.builderWithExpectedSize<String, Boolean>(7)
      val enabled = true
      builder.put("by.sydetro.android.troika.app.device.DeviceViewModel", enabled)
      builder.put("by.sydetro.android.troika.app.feedback.FeedbackViewModel", enabled)
      builder.put("by.sydetro.android.troika.app.history.HistoryViewModel", enabled)
      builder.put("by.sydetro.android.troika.app.payment.PaymentViewModel", enabled)
      builder.put("by.sydetro.android.troika.app.payment.TicketSelectionViewModel", enabled)
      builder.put("by.sydetro.android.troika.app.preflightcheck.TroikaViewModel", enabled)
      builder.put("by.sydetro.android.troika.app.utils.UpdateViewModel", enabled)
      return LazyClassKeyMap.of(builder.build())
    }

    /**
     * Receives the same TroikaSDK instance as the application, the other activity type and every
     * view model.
     */
    override fun inject(activity: LoggerCommonActivity) {
      activity.troikaSDK = singletonCImpl.troikaSDK.get()
    }

    /**
     * Same binding as for LoggerCommonActivity; both activity types read it from the shared
     * singleton provider.
     */
    override fun injectActivity(activity: TroikaActivity) {
      activity.troikaSDK = singletonCImpl.troikaSDK.get()
    }

    /**
     * Passes this activity component down, so each fragment component reuses this activity's
     * view-model factory.
     */
    override fun fragmentComponentBuilder(): FragmentComponentBuilder =
        FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl)

    override fun viewComponentBuilder(): ViewComponentBuilder = ViewCBuilder()
  }

  /**
   * Holds no bindings, so views receive nothing through this component.
   */
  class ViewCImpl : TroikaApplication_HiltComponents.ViewC() {

  }

  /**
   * Its seven provider properties are lateinit and are filled by ViewModelCBuilder.build before
   * the instance is returned. Calling getHiltViewModelMap on an instance built any other way
   * throws UninitializedPropertyAccessException.
   */
  class ViewModelCImpl : TroikaApplication_HiltComponents.ViewModelC() {
    lateinit var provideDeviceViewModelProvider: Provider<DeviceViewModel>

    lateinit var provideFeedbackViewModelProvider: Provider<FeedbackViewModel>

    lateinit var provideHistoryViewModelProvider: Provider<HistoryViewModel>

    lateinit var providePaymentViewModelProvider: Provider<PaymentViewModel>

    lateinit var provideTicketSelectionViewModelProvider: Provider<TicketSelectionViewModel>

    lateinit var provideTroikaViewModelProvider: Provider<TroikaViewModel>

    lateinit var provideUpdateViewModelProvider: Provider<UpdateViewModel>

    /**
     * These providers are not wrapped in DoubleCheck, so each get() builds a new view model. The
     * cast to Provider<ViewModel> is unchecked and relies on each type being a ViewModel subclass.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getHiltViewModelMap(): Map<Class<*>, javax.inject.Provider<ViewModel>> {
      val builder = ImmutableMap.builderWithExpectedSize<String, javax.inject.Provider<ViewModel>>(7)
      builder.put("by.sydetro.android.troika.app.device.DeviceViewModel",
          provideDeviceViewModelProvider as Provider<ViewModel>)
      builder.put("by.sydetro.android.troika.app.feedback.FeedbackViewModel",
          provideFeedbackViewModelProvider as Provider<ViewModel>)
      builder.put("by.sydetro.android.troika.app.history.HistoryViewModel",
          provideHistoryViewModelProvider as Provider<ViewModel>)
      builder.put("by.sydetro.android.troika.app.payment.PaymentViewModel",
          providePaymentViewModelProvider as Provider<ViewModel>)
      builder.put("by.sydetro.android.troika.app.payment.TicketSelectionViewModel",
          provideTicketSelectionViewModelProvider as Provider<ViewModel>)
      builder.put("by.sydetro.android.troika.app.preflightcheck.TroikaViewModel",
          provideTroikaViewModelProvider as Provider<ViewModel>)
      builder.put("by.sydetro.android.troika.app.utils.UpdateViewModel",
          provideUpdateViewModelProvider as Provider<ViewModel>)
      return LazyClassKeyMap.of(builder.build())
    }

    /**
     * Returns an empty map, so no assisted view-model factories are registered.
     */
    override fun getHiltViewModelAssistedMap(): Map<Class<*>, Any> = ImmutableMap.of()

    /**
     * Ids 0 to 6 follow the order of the provider properties and key lists. Every view model gets
     * the shared TroikaSDK, and TroikaViewModel also gets the shared PreflightCheck, which builds
     * its strategy and RemoteConfig on first use.
     */
    class SwitchingProvider<T> : Provider<T> {
      val singletonCImpl: SingletonCImpl

      val id: Int

      constructor(singletonCImpl: SingletonCImpl, id: Int) {
        this.singletonCImpl = singletonCImpl
        this.id = id
      }

      @Suppress("UNCHECKED_CAST")
      override fun get(): T {
        return when (id) {
          0 -> DeviceViewModel(singletonCImpl.troikaSDK.get())
              as T
          1 -> FeedbackViewModel(singletonCImpl.troikaSDK.get())
              as T
          2 -> HistoryViewModel(singletonCImpl.troikaSDK.get())
              as T
          3 -> PaymentViewModel(singletonCImpl.troikaSDK.get())
              as T
          4 -> TicketSelectionViewModel(singletonCImpl.troikaSDK.get())
              as T
          5 -> TroikaViewModel(singletonCImpl.providePreflightCheck.get(),
              singletonCImpl.troikaSDK.get()) as T
          6 -> UpdateViewModel(singletonCImpl.troikaSDK.get())
              as T
          else -> throw AssertionError(id)
        }
      }
    }
  }

  /**
   * Per-fragment component. activityRetainedCImpl is taken as a plain constructor parameter and
   * not stored.
   */
  class FragmentCImpl(
    val singletonCImpl: SingletonCImpl,

    activityRetainedCImpl: ActivityRetainedCImpl,

    val activityCImpl: ActivityCImpl
  ) : TroikaApplication_HiltComponents.FragmentC() {
    /**
     * Delegates to the activity, so a fragment and its activity resolve view models with the same
     * key set; each call still produces a new factory object.
     */
    override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
        activityCImpl.getHiltInternalFactoryFactory()

    override fun viewWithFragmentComponentBuilder(): ViewWithFragmentComponentBuilder =
        ViewWithFragmentCBuilder()

    /**
     * Fragments get the shared TroikaSDK and RemoteConfig. If this is the first RemoteConfig
     * request, it also parses the defaults XML and sets the TroikaSDKHelper fields.
     */
    override fun inject(fragment: LoggerCommonFragment) {
      fragment.troikaSDK = singletonCImpl.troikaSDK.get()
      fragment.remoteConfig = singletonCImpl.remoteConfig.get()
    }
  }

  /**
   * Holds no bindings, so views inside fragments receive nothing through this component.
   */
  class ViewWithFragmentCImpl : TroikaApplication_HiltComponents.ViewWithFragmentC() {

  }

  class ServiceCImpl : TroikaApplication_HiltComponents.ServiceC() {

  }

  /**
   * build() throws IllegalStateException until savedStateHandleHolder() has been called; each
   * build() then creates a new retained component over the same singletons.
   */
  class ActivityRetainedCBuilder : TroikaApplication_HiltComponents.ActivityRetainedC.Builder {
    var savedStateHandleHolder: SavedStateHandleHolder? = null

    val singletonCImpl: SingletonCImpl

    constructor(singletonCImpl: SingletonCImpl) {
      this.singletonCImpl = singletonCImpl
    }

    override fun savedStateHandleHolder(savedStateHandleHolder: SavedStateHandleHolder):
        ActivityRetainedComponentBuilder {
      this.savedStateHandleHolder = savedStateHandleHolder
      return this
    }

    override fun build(): ActivityRetainedComponent {
      checkNotNull(savedStateHandleHolder) { SavedStateHandleHolder::class.java.canonicalName + " must be set" }
      return ActivityRetainedCImpl(singletonCImpl)
    }
  }

  /**
   * The setter stores the activity and returns this for chaining. build() throws
   * IllegalStateException naming Activity while it is unset, and otherwise makes a new
   * ActivityCImpl over both parents.
   */
  class ActivityCBuilder : TroikaApplication_HiltComponents.ActivityC.Builder {
    var activity: Activity? = null

    val singletonCImpl: SingletonCImpl

    val activityRetainedCImpl: ActivityRetainedCImpl

    constructor(singletonCImpl: SingletonCImpl, activityRetainedCImpl: ActivityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl
      this.activityRetainedCImpl = activityRetainedCImpl
    }

    override fun activity(activity: Activity): ActivityComponentBuilder {
      this.activity = activity
      return this
    }

    override fun build(): ActivityComponent {
      checkNotNull(activity) { Activity::class.java.canonicalName + " must be set" }
      return ActivityCImpl(singletonCImpl, activityRetainedCImpl)
    }
  }

  /**
   * Holds all three ancestors so that the fragment component can reach both the activity's
   * view-model factory and the singletons.
   */
  class FragmentCBuilder : TroikaApplication_HiltComponents.FragmentC.Builder {
    var fragment: Fragment? = null

    val singletonCImpl: SingletonCImpl

    val activityRetainedCImpl: ActivityRetainedCImpl

    val activityCImpl: ActivityCImpl

    constructor(singletonCImpl: SingletonCImpl, activityRetainedCImpl: ActivityRetainedCImpl,
        activityCImpl: ActivityCImpl) {
      this.singletonCImpl = singletonCImpl
      this.activityRetainedCImpl = activityRetainedCImpl
      this.activityCImpl = activityCImpl
    }

    override fun fragment(fragment: Fragment): FragmentComponentBuilder {
      this.fragment = fragment
      return this
    }

    /**
     * Throws IllegalStateException naming Fragment until fragment() has been called; each call
     * returns a new FragmentCImpl.
     */
    override fun build(): FragmentComponent {
      checkNotNull(fragment) { Fragment::class.java.canonicalName + " must be set" }
      return FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl)
    }
  }

  /**
   * Follows the same rule as the other child builders: build() fails with IllegalStateException
   * until view() has stored a View.
   */
  class ViewWithFragmentCBuilder : TroikaApplication_HiltComponents.ViewWithFragmentC.Builder {
    var view: View? = null

    override fun view(view: View): ViewWithFragmentComponentBuilder {
      this.view = view
      return this
    }

    override fun build(): ViewWithFragmentComponent {
      checkNotNull(view) { View::class.java.canonicalName + " must be set" }
      return ViewWithFragmentCImpl()
    }
  }

  /**
   * Follows the same rule: build() fails with IllegalStateException until view() has stored a
   * View, and each build() returns a new ViewCImpl with no bindings.
   */
  class ViewCBuilder : TroikaApplication_HiltComponents.ViewC.Builder {
    var view: View? = null

    override fun view(view: View): ViewComponentBuilder {
      this.view = view
      return this
    }

    override fun build(): ViewComponent {
      checkNotNull(view) { View::class.java.canonicalName + " must be set" }
      return ViewCImpl()
    }
  }

  /**
   * savedStateHandle and viewModelLifecycle may be set in either order, but both must be set
   * before build().
   */
  class ViewModelCBuilder : TroikaApplication_HiltComponents.ViewModelC.Builder {
    var savedStateHandle: SavedStateHandle? = null

    var viewModelLifecycle: ViewModelLifecycle? = null

    val singletonCImpl: SingletonCImpl

    /**
     * Only the singleton component is kept; nothing here needs the retained one.
     */
    constructor(singletonCImpl: SingletonCImpl, activityRetainedCImpl: ActivityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl
    }

    override fun savedStateHandle(handle: SavedStateHandle): ViewModelComponentBuilder {
      this.savedStateHandle = handle
      return this
    }

    override fun viewModelLifecycle(viewModelLifecycle: ViewModelLifecycle):
        ViewModelComponentBuilder {
      this.viewModelLifecycle = viewModelLifecycle
      return this
    }

    override fun build(): ViewModelComponent {
      checkNotNull(savedStateHandle) { SavedStateHandle::class.java.canonicalName + " must be set" }
      checkNotNull(viewModelLifecycle) { ViewModelLifecycle::class.java.canonicalName + " must be set" }
      // Creates one ViewModelCImpl.SwitchingProvider per view model, with ids 0 to 6 matching the
      // branches in its get(). Each component gets its own providers, but they all reach the same
      // singletons.
      val viewModelCImpl = ViewModelCImpl()
      viewModelCImpl.provideDeviceViewModelProvider = ViewModelCImpl.SwitchingProvider(singletonCImpl, 0)
      viewModelCImpl.provideFeedbackViewModelProvider = ViewModelCImpl.SwitchingProvider(singletonCImpl, 1)
      viewModelCImpl.provideHistoryViewModelProvider = ViewModelCImpl.SwitchingProvider(singletonCImpl, 2)
      viewModelCImpl.providePaymentViewModelProvider = ViewModelCImpl.SwitchingProvider(singletonCImpl, 3)
      viewModelCImpl.provideTicketSelectionViewModelProvider =
          ViewModelCImpl.SwitchingProvider(singletonCImpl, 4)
      viewModelCImpl.provideTroikaViewModelProvider = ViewModelCImpl.SwitchingProvider(singletonCImpl, 5)
      viewModelCImpl.provideUpdateViewModelProvider = ViewModelCImpl.SwitchingProvider(singletonCImpl, 6)
      return viewModelCImpl
    }
  }

  /**
   * build() throws IllegalStateException naming Service until service() has stored one; the
   * component it returns holds no bindings.
   */
  class ServiceCBuilder : TroikaApplication_HiltComponents.ServiceC.Builder {
    var service: Service? = null

    override fun service(service: Service): ServiceComponentBuilder {
      this.service = service
      return this
    }

    override fun build(): ServiceComponent {
      checkNotNull(service) { Service::class.java.canonicalName + " must be set" }
      return ServiceCImpl()
    }
  }
}
