/*
 * Groups two empty Dagger modules for PaymentViewModel. KeyModule is installed in
 * ActivityRetainedComponent, and the abstract BindsModule in ViewModelComponent. Neither declares
 * any binding method here.
 */
package by.sydetro.android.troika.app.payment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.codegen.OriginatingElement;

@OriginatingElement(topLevelClass = PaymentViewModel.class)
public final class PaymentViewModel_HiltModules {
    @dagger.Module
    @InstallIn(ActivityRetainedComponent.class)
    public static final class KeyModule {
    }

    @dagger.Module
    @InstallIn(ViewModelComponent.class)
    public abstract static class BindsModule {
    }
}
