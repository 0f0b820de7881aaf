/*
 * Builds the MfcReadWriterComponent. The Builder takes an optional MfcReadWriterModule and, if
 * none was set, creates a default one in build(). The finished component hands out an
 * MfcReadWriter on every request by calling the module's provider through the static factory
 * method.
 */
package by.sydetro.android.troika.troikasdk.mfc;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;

@DaggerGenerated
public final class DaggerMfcReadWriterComponent {
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    public MfcReadWriterModule mfcReadWriterModule;

    public Builder() {
    }

    public Builder mfcReadWriterModule(MfcReadWriterModule mfcReadWriterModule) {
      this.mfcReadWriterModule = Preconditions.checkNotNull(mfcReadWriterModule);
      return this;
    }

    public MfcReadWriterComponent build() {
      // A missing module is not an error here, because build() falls back to the no-argument
      // constructor, so calling mfcReadWriterModule(...) is optional.
      if (mfcReadWriterModule == null) {
        this.mfcReadWriterModule = new MfcReadWriterModule();
      }
      return new MfcReadWriterComponentImpl(mfcReadWriterModule);
    }
  }

  public static final class MfcReadWriterComponentImpl implements MfcReadWriterComponent {
    public final MfcReadWriterComponentImpl mfcReadWriterComponentImpl = this;

    public final MfcReadWriterModule mfcReadWriterModule;

    public MfcReadWriterComponentImpl(MfcReadWriterModule mfcReadWriterModuleParam) {
      this.mfcReadWriterModule = mfcReadWriterModuleParam;
    }

    @Override
    public MfcReadWriter getMfcReadWriter() {
      return MfcReadWriterModule_ProvideMfcReadWriterFactory.provideMfcReadWriter(mfcReadWriterModule);
    }
  }
}
