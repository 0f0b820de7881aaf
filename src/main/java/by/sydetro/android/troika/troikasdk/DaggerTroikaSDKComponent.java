/*
 * Builds the SDK's object graph and hands out its repositories and device check. A Builder
 * collects one required SDKModule and thirteen feature modules, then passes them to the
 * component's constructor. The constructor runs initialize, which creates one provider per
 * binding. The shared database provider feeds every DAO provider, and the shared executor provider
 * feeds every repository provider together with that feature's DAO provider. Each getter of the
 * component asks its stored provider for a value and casts it to the interface type.
 */
package by.sydetro.android.troika.troikasdk;

import by.sydetro.android.troika.troikasdk.data_db.source.CodeRepository;
import by.sydetro.android.troika.troikasdk.data_db.source.CodeRepositoryModule;
import by.sydetro.android.troika.troikasdk.data_db.source.CodeRepositoryModule_ProvideCodeRepositoryFactory;
import by.sydetro.android.troika.troikasdk.data_db.source.CrashRepository;
import by.sydetro.android.troika.troikasdk.data_db.source.CrashRepositoryModule;
import by.sydetro.android.troika.troikasdk.data_db.source.CrashRepositoryModule_ProvideLogRepositoryFactory;
import by.sydetro.android.troika.troikasdk.data_db.source.FeedbackRepository;
import by.sydetro.android.troika.troikasdk.data_db.source.FeedbackRepositoryModule;
import by.sydetro.android.troika.troikasdk.data_db.source.FeedbackRepositoryModule_ProvideFeedbackRepositoryFactory;
import by.sydetro.android.troika.troikasdk.data_db.source.GateRepository;
import by.sydetro.android.troika.troikasdk.data_db.source.GateRepositoryModule;
import by.sydetro.android.troika.troikasdk.data_db.source.GateRepositoryModule_ProvideGateRepositoryFactory;
import by.sydetro.android.troika.troikasdk.data_db.source.HistoryRepository;
import by.sydetro.android.troika.troikasdk.data_db.source.HistoryRepositoryModule;
import by.sydetro.android.troika.troikasdk.data_db.source.HistoryRepositoryModule_ProvideHistoryRepositoryFactory;
import by.sydetro.android.troika.troikasdk.data_db.source.LineRepository;
import by.sydetro.android.troika.troikasdk.data_db.source.LineRepositoryModule;
import by.sydetro.android.troika.troikasdk.data_db.source.LineRepositoryModule_ProvideLineRepositoryFactory;
import by.sydetro.android.troika.troikasdk.data_db.source.LogRepository;
import by.sydetro.android.troika.troikasdk.data_db.source.LogRepositoryModule;
import by.sydetro.android.troika.troikasdk.data_db.source.LogRepositoryModule_ProvideLogRepositoryFactory;
import by.sydetro.android.troika.troikasdk.data_db.source.PurchaseRepository;
import by.sydetro.android.troika.troikasdk.data_db.source.PurchaseRepositoryModule;
import by.sydetro.android.troika.troikasdk.data_db.source.PurchaseRepositoryModule_ProvidePurchaseRepositoryFactory;
import by.sydetro.android.troika.troikasdk.data_db.source.RCRepository;
import by.sydetro.android.troika.troikasdk.data_db.source.RCRepositoryModule;
import by.sydetro.android.troika.troikasdk.data_db.source.RCRepositoryModule_ProvideRCRepositoryFactory;
import by.sydetro.android.troika.troikasdk.data_db.source.SessionRepository;
import by.sydetro.android.troika.troikasdk.data_db.source.SessionRepositoryModule;
import by.sydetro.android.troika.troikasdk.data_db.source.SessionRepositoryModule_ProvideSessionRepositoryFactory;
import by.sydetro.android.troika.troikasdk.data_db.source.StationRepository;
import by.sydetro.android.troika.troikasdk.data_db.source.StationRepositoryModule;
import by.sydetro.android.troika.troikasdk.data_db.source.StationRepositoryModule_ProvideStationRepositoryFactory;
import by.sydetro.android.troika.troikasdk.data_db.source.TicketRepository;
import by.sydetro.android.troika.troikasdk.data_db.source.TicketRepositoryModule;
import by.sydetro.android.troika.troikasdk.data_db.source.TicketRepositoryModule_ProvideTicketRepositoryFactory;
import by.sydetro.android.troika.troikasdk.devicecheck.DeviceCheck;
import by.sydetro.android.troika.troikasdk.devicecheck.DeviceCheckModule;
import by.sydetro.android.troika.troikasdk.devicecheck.DeviceCheckModule_ProvideDeviceCheckFactory;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Keeps no state of its own; it only offers newBuilder and the two nested classes, the component
 * implementation and its builder.
 */
@DaggerGenerated
@SuppressWarnings("unchecked")
public final class DaggerTroikaSDKComponent {
  /**
   * Returns a new Builder on each call, so separate builders never share module fields.
   */
  public static Builder newBuilder() {
    return new Builder();
  }

  /**
   * Implements the component interface by keeping one provider per binding in public raw-typed
   * fields. All of them are assigned once, by initialize during construction, and only read after
   * that.
   */
  public static final class TroikaSDKComponentImpl implements TroikaSDKComponent {
    public final TroikaSDKComponentImpl troikaSDKComponentImpl = this;

    /**
     * Every repository provider below receives this one executor provider; the device check
     * provider is the only binding built without it.
     */
    public Provider appExecutorsProvider;

    /**
     * Each DAO provider field is built from SDKModule and dbProvider, and only the repository
     * provider of the same feature uses it.
     */
    public Provider codeDaoProvider;

    /**
     * Source of the TroikaDb for every DAO provider; nothing else in the component reads it.
     */
    public Provider dbProvider;

    /**
     * Each repository provider field backs exactly one getter of the component interface.
     */
    public Provider provideCodeRepositoryProvider;

    public Provider feedbackDaoProvider;

    public Provider provideFeedbackRepositoryProvider;

    public Provider gateDaoProvider;

    public Provider provideGateRepositoryProvider;

    /**
     * Only the history repository provider and the device check provider use it. It is assigned as
     * the bare factory, without DoubleCheck.b around it.
     */
    public Provider contextProvider;

    public Provider historyDaoProvider;

    public Provider provideHistoryRepositoryProvider;

    public Provider lineDaoProvider;

    public Provider provideLineRepositoryProvider;

    public Provider logDaoProvider;

    public Provider provideLogRepositoryProvider;

    public Provider crashDaoProvider;

    /**
     * Read by getCrashRepo; getLogRepo reads provideLogRepositoryProvider instead.
     */
    public Provider provideLogRepositoryProvider2;

    public Provider purchaseDaoProvider;

    public Provider providePurchaseRepositoryProvider;

    public Provider rCDaoProvider;

    public Provider provideRCRepositoryProvider;

    public Provider sessionDaoProvider;

    public Provider provideSessionRepositoryProvider;

    public Provider stationDaoProvider;

    public Provider provideStationRepositoryProvider;

    public Provider ticketDaoProvider;

    public Provider provideTicketRepositoryProvider;

    /**
     * Depends only on contextProvider, so building the device check never touches the database.
     */
    public Provider provideDeviceCheckProvider;

    /**
     * Builder.build fills in every module that is still null before it calls this constructor, so
     * on that path no argument is null.
     */
    public TroikaSDKComponentImpl(SDKModule sDKModuleParam,
        CodeRepositoryModule codeRepositoryModuleParam,
        FeedbackRepositoryModule feedbackRepositoryModuleParam,
        GateRepositoryModule gateRepositoryModuleParam,
        HistoryRepositoryModule historyRepositoryModuleParam,
        LineRepositoryModule lineRepositoryModuleParam, LogRepositoryModule logRepositoryModuleParam,
        CrashRepositoryModule crashRepositoryModuleParam,
        PurchaseRepositoryModule purchaseRepositoryModuleParam,
        RCRepositoryModule rCRepositoryModuleParam,
        SessionRepositoryModule sessionRepositoryModuleParam,
        StationRepositoryModule stationRepositoryModuleParam,
        TicketRepositoryModule ticketRepositoryModuleParam,
        DeviceCheckModule deviceCheckModuleParam) {

      // All wiring finishes here, before build returns the component to the caller.
      initialize(sDKModuleParam, codeRepositoryModuleParam, feedbackRepositoryModuleParam, gateRepositoryModuleParam, historyRepositoryModuleParam, lineRepositoryModuleParam, logRepositoryModuleParam, crashRepositoryModuleParam, purchaseRepositoryModuleParam, rCRepositoryModuleParam, sessionRepositoryModuleParam, stationRepositoryModuleParam, ticketRepositoryModuleParam, deviceCheckModuleParam);

    }

    /**
     * Wires the graph in dependency order. Each create call captures the current value of the
     * provider fields it is passed, so a field must be assigned before any later line uses it. If
     * the dbProvider line moved below a DAO line, that DAO factory would hold a null provider, and
     * its get() would fail with a NullPointerException.
     */
    @SuppressWarnings("unchecked")
    public final void initialize(final SDKModule sDKModuleParam, final CodeRepositoryModule codeRepositoryModuleParam, final FeedbackRepositoryModule feedbackRepositoryModuleParam, final GateRepositoryModule gateRepositoryModuleParam, final HistoryRepositoryModule historyRepositoryModuleParam, final LineRepositoryModule lineRepositoryModuleParam, final LogRepositoryModule logRepositoryModuleParam, final CrashRepositoryModule crashRepositoryModuleParam, final PurchaseRepositoryModule purchaseRepositoryModuleParam, final RCRepositoryModule rCRepositoryModuleParam, final SessionRepositoryModule sessionRepositoryModuleParam, final StationRepositoryModule stationRepositoryModuleParam, final TicketRepositoryModule ticketRepositoryModuleParam, final DeviceCheckModule deviceCheckModuleParam) {
      // Needs no module. It comes first because every repository factory below takes it.
      this.appExecutorsProvider = DoubleCheck.b(AppExecutors_Factory.create());
      // Comes second because each DAO factory below receives this provider.
      this.dbProvider = DoubleCheck.b(SDKModule_ProvideDbFactory.create(sDKModuleParam));
      this.codeDaoProvider = DoubleCheck.b(SDKModule_ProvideCodeDaoFactory.create(sDKModuleParam, dbProvider));
      // Every repository line follows this pattern: its own module, the shared executors, then the
      // matching DAO provider, which must already be assigned.
      this.provideCodeRepositoryProvider = DoubleCheck.b(CodeRepositoryModule_ProvideCodeRepositoryFactory.create(codeRepositoryModuleParam, appExecutorsProvider, codeDaoProvider));
      this.feedbackDaoProvider = DoubleCheck.b(SDKModule_ProvideFeedbackDaoFactory.create(sDKModuleParam, dbProvider));
      this.provideFeedbackRepositoryProvider = DoubleCheck.b(FeedbackRepositoryModule_ProvideFeedbackRepositoryFactory.create(feedbackRepositoryModuleParam, appExecutorsProvider, feedbackDaoProvider));
      this.gateDaoProvider = DoubleCheck.b(SDKModule_ProvideGateDaoFactory.create(sDKModuleParam, dbProvider));
      this.provideGateRepositoryProvider = DoubleCheck.b(GateRepositoryModule_ProvideGateRepositoryFactory.create(gateRepositoryModuleParam, appExecutorsProvider, gateDaoProvider));
      // Must be assigned before its two consumers, the history repository here and the device
      // check on the last line.
      this.contextProvider = SDKModule_ProvideContextFactory.create(sDKModuleParam);
      this.historyDaoProvider = DoubleCheck.b(SDKModule_ProvideHistoryDaoFactory.create(sDKModuleParam, dbProvider));
      // The only repository that is also given the context, in addition to the executors and its
      // DAO.
      this.provideHistoryRepositoryProvider = DoubleCheck.b(HistoryRepositoryModule_ProvideHistoryRepositoryFactory.create(historyRepositoryModuleParam, appExecutorsProvider, contextProvider, historyDaoProvider));
      this.lineDaoProvider = DoubleCheck.b(SDKModule_ProvideLineDaoFactory.create(sDKModuleParam, dbProvider));
      this.provideLineRepositoryProvider = DoubleCheck.b(LineRepositoryModule_ProvideLineRepositoryFactory.create(lineRepositoryModuleParam, appExecutorsProvider, lineDaoProvider));
      this.logDaoProvider = DoubleCheck.b(SDKModule_ProvideLogDaoFactory.create(sDKModuleParam, dbProvider));
      this.provideLogRepositoryProvider = DoubleCheck.b(LogRepositoryModule_ProvideLogRepositoryFactory.create(logRepositoryModuleParam, appExecutorsProvider, logDaoProvider));
      this.crashDaoProvider = DoubleCheck.b(SDKModule_ProvideCrashDaoFactory.create(sDKModuleParam, dbProvider));
      // Built from CrashRepositoryModule and the crash DAO provider, not the log DAO provider, and
      // stored in the field with the 2 suffix.
      this.provideLogRepositoryProvider2 = DoubleCheck.b(CrashRepositoryModule_ProvideLogRepositoryFactory.create(crashRepositoryModuleParam, appExecutorsProvider, crashDaoProvider));
      this.purchaseDaoProvider = DoubleCheck.b(SDKModule_ProvidePurchaseDaoFactory.create(sDKModuleParam, dbProvider));
      this.providePurchaseRepositoryProvider = DoubleCheck.b(PurchaseRepositoryModule_ProvidePurchaseRepositoryFactory.create(purchaseRepositoryModuleParam, appExecutorsProvider, purchaseDaoProvider));
      this.rCDaoProvider = DoubleCheck.b(SDKModule_ProvideRCDaoFactory.create(sDKModuleParam, dbProvider));
      this.provideRCRepositoryProvider = DoubleCheck.b(RCRepositoryModule_ProvideRCRepositoryFactory.create(rCRepositoryModuleParam, appExecutorsProvider, rCDaoProvider));
      this.sessionDaoProvider = DoubleCheck.b(SDKModule_ProvideSessionDaoFactory.create(sDKModuleParam, dbProvider));
      this.provideSessionRepositoryProvider = DoubleCheck.b(SessionRepositoryModule_ProvideSessionRepositoryFactory.create(sessionRepositoryModuleParam, appExecutorsProvider, sessionDaoProvider));
      this.stationDaoProvider = DoubleCheck.b(SDKModule_ProvideStationDaoFactory.create(sDKModuleParam, dbProvider));
      this.provideStationRepositoryProvider = DoubleCheck.b(StationRepositoryModule_ProvideStationRepositoryFactory.create(stationRepositoryModuleParam, appExecutorsProvider, stationDaoProvider));
      this.ticketDaoProvider = DoubleCheck.b(SDKModule_ProvideTicketDaoFactory.create(sDKModuleParam, dbProvider));
      this.provideTicketRepositoryProvider = DoubleCheck.b(TicketRepositoryModule_ProvideTicketRepositoryFactory.create(ticketRepositoryModuleParam, appExecutorsProvider, ticketDaoProvider));
      // A new binding that depends on an earlier provider must be added below the line that
      // assigns that provider.
      this.provideDeviceCheckProvider = DoubleCheck.b(DeviceCheckModule_ProvideDeviceCheckFactory.create(deviceCheckModuleParam, contextProvider));
    }

    /**
     * Each getter returns its provider's get() result cast to the declared type, because the
     * fields are raw Provider. If a field held a provider of another type, the failure would show
     * up here as a ClassCastException.
     */
    @Override
    public CodeRepository getCodeRepo() {
      return (CodeRepository) provideCodeRepositoryProvider.get();
    }

    @Override
    public FeedbackRepository getFeedbackRepo() {
      return (FeedbackRepository) provideFeedbackRepositoryProvider.get();
    }

    @Override
    public GateRepository getGateRepo() {
      return (GateRepository) provideGateRepositoryProvider.get();
    }

    @Override
    public HistoryRepository getHistoryRepo() {
      return (HistoryRepository) provideHistoryRepositoryProvider.get();
    }

    @Override
    public LineRepository getLineRepo() {
      return (LineRepository) provideLineRepositoryProvider.get();
    }

    @Override
    public LogRepository getLogRepo() {
      return (LogRepository) provideLogRepositoryProvider.get();
    }

    /**
     * Reads provideLogRepositoryProvider2, the field that initialize builds from
     * CrashRepositoryModule.
     */
    @Override
    public CrashRepository getCrashRepo() {
      return (CrashRepository) provideLogRepositoryProvider2.get();
    }

    @Override
    public PurchaseRepository getPurchaseRepo() {
      return (PurchaseRepository) providePurchaseRepositoryProvider.get();
    }

    @Override
    public RCRepository getRCRepo() {
      return (RCRepository) provideRCRepositoryProvider.get();
    }

    @Override
    public SessionRepository getSessionRepo() {
      return (SessionRepository) provideSessionRepositoryProvider.get();
    }

    @Override
    public StationRepository getStationRepo() {
      return (StationRepository) provideStationRepositoryProvider.get();
    }

    @Override
    public TicketRepository getTicketRepo() {
      return (TicketRepository) provideTicketRepositoryProvider.get();
    }

    @Override
    public DeviceCheck getDeviceCheck() {
      return (DeviceCheck) provideDeviceCheckProvider.get();
    }
  }

  /**
   * Collects the modules before build. Only SDKModule has a setter method; the other module fields
   * are public and stay null unless a caller assigns them directly.
   */
  public static final class Builder {
    public SDKModule sDKModule;

    public CodeRepositoryModule codeRepositoryModule;

    public FeedbackRepositoryModule feedbackRepositoryModule;

    public GateRepositoryModule gateRepositoryModule;

    public HistoryRepositoryModule historyRepositoryModule;

    public LineRepositoryModule lineRepositoryModule;

    public LogRepositoryModule logRepositoryModule;

    public CrashRepositoryModule crashRepositoryModule;

    public PurchaseRepositoryModule purchaseRepositoryModule;

    public RCRepositoryModule rCRepositoryModule;

    public SessionRepositoryModule sessionRepositoryModule;

    public StationRepositoryModule stationRepositoryModule;

    public TicketRepositoryModule ticketRepositoryModule;

    public DeviceCheckModule deviceCheckModule;

    public Builder() {
    }

    public Builder sdkModule(SDKModule sdkModule) {
      // Rejects a null argument at once with a NullPointerException, so the error appears at this
      // call and not later in build.
      this.sDKModule = Preconditions.checkNotNull(sdkModule);
      return this;
    }

    /**
     * Creates a new component on each call. Defaults are written back into the fields, so a second
     * call builds another component over the same module objects.
     */
    public TroikaSDKComponent build() {
      // Throws IllegalStateException if sdkModule was never called, because SDKModule is the one
      // module with no default.
      Preconditions.checkBuilderRequirement(sDKModule, SDKModule.class);
      // Each remaining module that is still null is replaced by a new instance from its
      // no-argument constructor.
      if (codeRepositoryModule == null) {
        this.codeRepositoryModule = new CodeRepositoryModule();
      }
      if (feedbackRepositoryModule == null) {
        this.feedbackRepositoryModule = new FeedbackRepositoryModule();
      }
      if (gateRepositoryModule == null) {
        this.gateRepositoryModule = new GateRepositoryModule();
      }
      if (historyRepositoryModule == null) {
        this.historyRepositoryModule = new HistoryRepositoryModule();
      }
      if (lineRepositoryModule == null) {
        this.lineRepositoryModule = new LineRepositoryModule();
      }
      if (logRepositoryModule == null) {
        this.logRepositoryModule = new LogRepositoryModule();
      }
      if (crashRepositoryModule == null) {
        this.crashRepositoryModule = new CrashRepositoryModule();
      }
      if (purchaseRepositoryModule == null) {
        this.purchaseRepositoryModule = new PurchaseRepositoryModule();
      }
      if (rCRepositoryModule == null) {
        this.rCRepositoryModule = new RCRepositoryModule();
      }
      if (sessionRepositoryModule == null) {
        this.sessionRepositoryModule = new SessionRepositoryModule();
      }
      if (stationRepositoryModule == null) {
        this.stationRepositoryModule = new StationRepositoryModule();
      }
      if (ticketRepositoryModule == null) {
        this.ticketRepositoryModule = new TicketRepositoryModule();
      }
      if (deviceCheckModule == null) {
        this.deviceCheckModule = new DeviceCheckModule();
      }
      // The modules are passed in the order of the constructor's parameters; the types differ, so
      // a swap would not compile.
      return new TroikaSDKComponentImpl(sDKModule, codeRepositoryModule, feedbackRepositoryModule, gateRepositoryModule, historyRepositoryModule, lineRepositoryModule, logRepositoryModule, crashRepositoryModule, purchaseRepositoryModule, rCRepositoryModule, sessionRepositoryModule, stationRepositoryModule, ticketRepositoryModule, deviceCheckModule);
    }
  }
}
