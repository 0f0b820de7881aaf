package by.sydetro.android.troika.app.payment;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;

/**
 * Holder class only. Both nested Dagger modules declare no bindings.
 */
@OriginatingElement
public final class PaymentViewModel_HiltModules {
    @dagger.Module
    @InstallIn
    public static final class KeyModule {
    }

    @dagger.Module
    @InstallIn
    public abstract static class BindsModule {
    }
}
