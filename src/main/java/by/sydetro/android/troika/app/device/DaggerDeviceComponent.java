/*
 * Assembles the object graph for the device screen. Builder collects the presenter module and the
 * application module, and build() checks that both are present before handing them to
 * DeviceComponentImpl. On each inject call, DeviceComponentImpl then fills fields of
 * DeviceActivity or DeviceFragment. Nothing is cached, so every activity injection constructs a
 * new DevicePresenter from the module's view and the application SDK, and attaches it before
 * assigning it.
 */
package by.sydetro.android.troika.app.device;

import by.sydetro.android.troika.app.TroikaApplicationModule;
import by.sydetro.android.troika.app.TroikaApplicationModule_ProvideTroikaSDKFactory;
import by.sydetro.android.troika.app.logger.LoggerActivity_MembersInjector;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;

@DaggerGenerated
public final class DaggerDeviceComponent {
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    public DevicePresenterModule devicePresenterModule;

    public TroikaApplicationModule troikaApplicationModule;

    public Builder() {
    }

    /**
     * Null is rejected at once with an exception, so a null module fails at the setter rather than
     * at build time.
     */
    public Builder devicePresenterModule(DevicePresenterModule devicePresenterModule) {
      this.devicePresenterModule = Preconditions.checkNotNull(devicePresenterModule);
      return this;
    }

    public Builder troikaApplicationModule(TroikaApplicationModule troikaApplicationModule) {
      this.troikaApplicationModule = Preconditions.checkNotNull(troikaApplicationModule);
      return this;
    }

    public DeviceComponent build() {
      // Both setters must have been called before build(); otherwise checkBuilderRequirement
      // throws, naming the missing module class, and no component is created.
      Preconditions.checkBuilderRequirement(devicePresenterModule, DevicePresenterModule.class);
      Preconditions.checkBuilderRequirement(troikaApplicationModule, TroikaApplicationModule.class);
      return new DeviceComponentImpl(devicePresenterModule, troikaApplicationModule);
    }
  }

  public static final class DeviceComponentImpl implements DeviceComponent {
    public final DeviceComponentImpl component = this;

    public final TroikaApplicationModule troikaApplicationModule;

    public final DevicePresenterModule devicePresenterModule;

    public DeviceComponentImpl(DevicePresenterModule devicePresenterModuleParam,
        TroikaApplicationModule troikaApplicationModuleParam) {

      this.troikaApplicationModule = troikaApplicationModuleParam;
      this.devicePresenterModule = devicePresenterModuleParam;
    }

    @Override
    public void inject(DeviceFragment deviceFragment) {
      injectDeviceFragment(deviceFragment);
    }

    @Override
    public void inject(DeviceActivity deviceActivity) {
      injectDeviceActivity(deviceActivity);
    }

    /**
     * Builds a fresh presenter on every call: the view comes from the presenter module and the SDK
     * from the application module, both go into the constructor, and injectDevicePresenter then
     * calls attach() on the result.
     */
    public final DevicePresenter devicePresenter() {
      return injectDevicePresenter(DevicePresenter_Factory.newInstance(DevicePresenterModule_ProvideDeviceViewFactory.provideDeviceView(devicePresenterModule), TroikaApplicationModule_ProvideTroikaSDKFactory.provideTroikaSDK(troikaApplicationModule)));
    }

    public final DeviceActivity injectDeviceActivity(DeviceActivity instance) {
      // The activity receives the SDK first. Its presenter field stays unset while
      // devicePresenter() constructs and attaches the presenter, and is assigned only afterwards.
      LoggerActivity_MembersInjector.injectTroikaSDK(instance, TroikaApplicationModule_ProvideTroikaSDKFactory.provideTroikaSDK(troikaApplicationModule));
      DeviceActivity_MembersInjector.injectPresenter(instance, devicePresenter());
      return instance;
    }

    public final DeviceFragment injectDeviceFragment(DeviceFragment instance) {
      // The fragment gets only the SDK; this component injects no presenter into it.
      DeviceFragment_MembersInjector.injectTroikaSDK(instance, TroikaApplicationModule_ProvideTroikaSDKFactory.provideTroikaSDK(troikaApplicationModule));
      return instance;
    }

    public final DevicePresenter injectDevicePresenter(DevicePresenter instance) {
      DevicePresenter_MembersInjector.injectPresenter(instance);
      return instance;
    }
  }
}
