/*
 * Declares a Dagger component that injects dependencies into the payment status activity and its
 * fragment.
 */
package by.sydetro.android.troika.app.paymentstatus;

import by.sydetro.android.troika.app.utils.FragmentScoped;

import dagger.Component;

@Component
@FragmentScoped
public interface PaymentStatusComponent {

    void injectActivity(PaymentStatusActivity activity);

    void injectFragment(PaymentStatusFragment fragment);
}
