/*
 * Base application that builds the app-wide dependency component and injects the application into
 * it. The component manager holds a supplier that creates a component builder, fills each empty
 * module slot with a default instance, and constructs the singleton component. It passes the
 * component the application context module along with those modules. onCreate fetches that
 * component and injects the application before the superclass onCreate runs. generatedComponent
 * then hands out the same component, and componentManager exposes the manager that holds it.
 */
package by.sydetro.android.troika.app;

import by.sydetro.android.troika.app.di.PreflightCheckModule;
import by.sydetro.android.troika.app.di.TroikaApplicationModule;
import by.sydetro.android.troika.troikasdk.db.data.di.CodeRepositoryModule;
import by.sydetro.android.troika.troikasdk.db.data.di.CrashRepositoryModule;
import by.sydetro.android.troika.troikasdk.db.data.di.FPSRepositoryModule;
import by.sydetro.android.troika.troikasdk.db.data.di.FeedbackRepositoryModule;
import by.sydetro.android.troika.troikasdk.db.data.di.GateRepositoryModule;
import by.sydetro.android.troika.troikasdk.db.data.di.HistoryRepositoryModule;
import by.sydetro.android.troika.troikasdk.db.data.di.LineRepositoryModule;
import by.sydetro.android.troika.troikasdk.db.data.di.LogRepositoryModule;
import by.sydetro.android.troika.troikasdk.db.data.di.PurchaseRepositoryModule;
import by.sydetro.android.troika.troikasdk.db.data.di.RCRepositoryModule;
import by.sydetro.android.troika.troikasdk.db.data.di.SessionRepositoryModule;
import by.sydetro.android.troika.troikasdk.db.data.di.StationRepositoryModule;
import by.sydetro.android.troika.troikasdk.db.data.di.TicketRepositoryModule;
import by.sydetro.android.troika.troikasdk.di.DeviceCheckModule;
import by.sydetro.android.troika.troikasdk.di.PreferenceHelperModule;
import by.sydetro.android.troika.troikasdk.di.RemoteConfigModule;
import by.sydetro.android.troika.troikasdk.di.SalePointBridgeModule;
import by.sydetro.android.troika.troikasdk.di.SalePointModule;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

/**
 * Implementing GeneratedComponentManagerHolder lets Hilt reach this application's component
 * manager and the component it holds.
 */
public abstract class Hilt_TroikaApplication extends TroikaCommonApplication implements GeneratedComponentManagerHolder {
    /**
     * Set before injection starts, so a second onCreate call, or one made during injection, skips
     * injecting again.
     */
    public boolean injected = false;

    /**
     * ApplicationComponentManager calls this supplier when the component is first requested and
     * keeps the result, so later requests reuse one component.
     */
    public final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public final Object get() {
            // This builder only collects module instances here; the instances are read back from
            // its fields and passed straight to SingletonCImpl.
            DaggerTroikaApplication_HiltComponents_SingletonC.Builder builder = new DaggerTroikaApplication_HiltComponents_SingletonC.Builder();
            // Hilt_TroikaApplication.this is the outer application, not the anonymous supplier, so
            // the component gets the application as its Context.
            ApplicationContextModule applicationContextModule = new ApplicationContextModule(Hilt_TroikaApplication.this);
            // Any module not supplied to the builder falls back to a default instance
            if (builder.codeRepositoryModule == null) {
                builder.codeRepositoryModule = new CodeRepositoryModule();
            }
            if (builder.crashRepositoryModule == null) {
                builder.crashRepositoryModule = new CrashRepositoryModule();
            }
            if (builder.deviceCheckModule == null) {
                builder.deviceCheckModule = new DeviceCheckModule();
            }
            if (builder.fpsRepositoryModule == null) {
                builder.fpsRepositoryModule = new FPSRepositoryModule();
            }
            if (builder.feedbackRepositoryModule == null) {
                builder.feedbackRepositoryModule = new FeedbackRepositoryModule();
            }
            if (builder.gateRepositoryModule == null) {
                builder.gateRepositoryModule = new GateRepositoryModule();
            }
            if (builder.historyRepositoryModule == null) {
                builder.historyRepositoryModule = new HistoryRepositoryModule();
            }
            if (builder.lineRepositoryModule == null) {
                builder.lineRepositoryModule = new LineRepositoryModule();
            }
            if (builder.logRepositoryModule == null) {
                builder.logRepositoryModule = new LogRepositoryModule();
            }
            if (builder.preferenceHelperModule == null) {
                builder.preferenceHelperModule = new PreferenceHelperModule();
            }
            if (builder.preflightCheckModule == null) {
                builder.preflightCheckModule = new PreflightCheckModule();
            }
            if (builder.purchaseRepositoryModule == null) {
                builder.purchaseRepositoryModule = new PurchaseRepositoryModule();
            }
            if (builder.rcRepositoryModule == null) {
                builder.rcRepositoryModule = new RCRepositoryModule();
            }
            if (builder.remoteConfigModule == null) {
                builder.remoteConfigModule = new RemoteConfigModule();
            }
            if (builder.salePointBridgeModule == null) {
                builder.salePointBridgeModule = new SalePointBridgeModule();
            }
            if (builder.salePointModule == null) {
                builder.salePointModule = new SalePointModule();
            }
            if (builder.sessionRepositoryModule == null) {
                builder.sessionRepositoryModule = new SessionRepositoryModule();
            }
            if (builder.stationRepositoryModule == null) {
                builder.stationRepositoryModule = new StationRepositoryModule();
            }
            if (builder.ticketRepositoryModule == null) {
                builder.ticketRepositoryModule = new TicketRepositoryModule();
            }
            if (builder.troikaApplicationModule == null) {
                builder.troikaApplicationModule = new TroikaApplicationModule();
            }
            // The context module comes first, and the other modules follow in the exact order of
            // SingletonCImpl's constructor parameters. Any new module needs a default check above
            // and a matching argument in the same position here.
            return new DaggerTroikaApplication_HiltComponents_SingletonC.SingletonCImpl(applicationContextModule,
                    builder.codeRepositoryModule, builder.crashRepositoryModule, builder.deviceCheckModule,
                    builder.fpsRepositoryModule, builder.feedbackRepositoryModule, builder.gateRepositoryModule,
                    builder.historyRepositoryModule, builder.lineRepositoryModule, builder.logRepositoryModule,
                    builder.preferenceHelperModule, builder.preflightCheckModule, builder.purchaseRepositoryModule,
                    builder.rcRepositoryModule, builder.remoteConfigModule, builder.salePointBridgeModule,
                    builder.salePointModule, builder.sessionRepositoryModule, builder.stationRepositoryModule,
                    builder.ticketRepositoryModule, builder.troikaApplicationModule);
        }
    });

    /**
     * Returns the single manager created at construction, so every caller reaches the same
     * component.
     */
    @Override
    public final ApplicationComponentManager componentManager() {
        return this.componentManager;
    }

    /**
     * Delegates to the manager; the first call runs the supplier above, and later calls return the
     * kept component.
     */
    @Override
    public final Object generatedComponent() {
        return this.componentManager.generatedComponent();
    }

    /**
     * Injection runs before super.onCreate, so TroikaApplication's injected fields are already set
     * when the superclass onCreate runs.
     */
    @Override
    public void onCreate() {
        // Checked before fetching the component, so a repeat call neither builds nor injects
        // again.
        if (!this.injected) {
            this.injected = true;
            ((TroikaApplication_GeneratedInjector) this.componentManager.generatedComponent()).injectApplication((TroikaApplication) this);
        }
        // Always reached, whether or not injection ran on this call.
        super.onCreate();
    }
}
