/*
 * Dagger Factory binding for PaymentViewModel; it holds no fields, so no dependencies reach it
 * through a constructor.
 */
package by.sydetro.android.troika.app.payment;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@QualifierMetadata
@DaggerGenerated
@ScopeMetadata
public final class PaymentViewModel_Factory implements Factory<PaymentViewModel> {

    @Override
    public final PaymentViewModel get() {
        throw null;
    }
}
