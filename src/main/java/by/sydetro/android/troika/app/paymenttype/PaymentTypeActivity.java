/*
 * Screen that hosts the payment type fragment. start() builds the launch Intent from a map of
 * extras and launches only when a service id is present. onCreate sets up the layout and action
 * bar, then reuses or creates the fragment. It builds a PaymentTypeComponent that injects both the
 * activity and the fragment, and adds the fragment on first creation. Activity results are
 * forwarded to the fragment, and onDestroy restores the NFC volume.
 */
package by.sydetro.android.troika.app.paymenttype;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;

import by.sydetro.android.troika.app.TroikaApplicationModule;
import by.sydetro.android.troika.app.databinding.PaymentdetailsActivityBinding;
import by.sydetro.android.troika.app.logger.LoggerActivity;
import by.sydetro.android.troika.app.utils.Utility;

import com.google.android.material.R;

import java.util.Map;
import java.util.Objects;

import timber.log.Timber;

public class PaymentTypeActivity extends LoggerActivity {

    public PaymentdetailsActivityBinding binding;
    public @Nullable
    ActionBar actionBar;
    public PaymentTypeActivity activity;

    public PaymentTypePresenter presenter;
    public PaymentTypeFragment fragment;

    public static void start(@NonNull Activity activity, Map extras ) {
        Intent intent = new Intent(activity, PaymentTypeActivity.class);
        // The cast throws ClassCastException when the value is not a String; a missing key stores
        // a null extra.
        intent.putExtra(PaymentTypePresenter.EXTRA_PAYMENT_SERVICEID,(String)extras.get(PaymentTypePresenter.EXTRA_PAYMENT_SERVICEID));
        Object amount = extras.get(PaymentTypePresenter.EXTRA_PAYMENT_AMOUNT);
        // The amount is required, and a missing entry throws NullPointerException before anything
        // is launched.
        Objects.requireNonNull(amount);
        // The value is parsed from toString, so any numeric type works: the Integer 150 becomes
        // 150.0, while a non-numeric string throws NumberFormatException.
        intent.putExtra(PaymentTypePresenter.EXTRA_PAYMENT_AMOUNT, Double.valueOf(amount.toString()));
        // The id is read back from the Intent for this check, so a null or empty id silently skips
        // the launch.
        String serviceid = intent.getStringExtra(PaymentTypePresenter.EXTRA_PAYMENT_SERVICEID);
        if (serviceid != null && serviceid.length() != 0) {
            activity.startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Uses the fragment field set in onCreate, so it depends on onCreate having run first.
        fragment.handleActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.tag(getClass().getSimpleName());

        Utility.prepareActivity(this, null);
        Utility.registerRootViewListeners(this, findViewById(android.R.id.content), () -> {}, () -> {}, () -> {});

        binding = PaymentdetailsActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        activity = this;
        setSupportActionBar(binding.toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.s(true);
            actionBar.w(false);
            actionBar.t(true);
            // The title text comes from the SDK's localized strings rather than from Android
            // resources.
            actionBar.z(troikaSDK.getLocalizedString("troika_payment_details_title"));
        }

        Intent intent = getIntent();
        // Without an Intent the presenter would have no extras to read, so the screen closes
        // instead.
        if (intent == null) {
            finish();
            return;
        }

        // After recreation the fragment manager may already hold the fragment, and reusing it
        // avoids placing a second copy in the container.
        PaymentTypeFragment fr = savedInstanceState == null ? null
                : (PaymentTypeFragment)getSupportFragmentManager().i0(R.id.container);
        if (fr == null)
            fr = PaymentTypeFragment.newInstance();
        fragment = fr;


        // This fragment serves as the presenter's view, and the activity and fragment are both
        // injected from this one component.
        PaymentTypeComponent paymentDetailsComponent = DaggerPaymentTypeComponent.builder()
                .applicationModule(new TroikaApplicationModule(this, troikaSDK))
                .presenterModule(new PaymentTypePresenterModule(fr,intent))
                .build();
        // Activity injection builds the presenter with fr as its view and attaches them, so this
        // must happen after fr has been chosen.
        paymentDetailsComponent.injectActivity(this);
        paymentDetailsComponent.injectFragment(fr);

        // Add the fragment to the layout
        if (savedInstanceState == null) {
            // The fragment is added only on first creation; on recreation the manager restores it,
            // and the lookup below refreshes the field.
            getSupportFragmentManager().m().q(R.id.container,fr).h();
        } else {
            fragment = (PaymentTypeFragment)getSupportFragmentManager().i0(R.id.container);
            if (fragment == null)
                fragment = fr;
        }
    }

    @Override
    public void onDestroy() {
        Timber.tag("nfc_volume").k("restore on destroy");
        // The NFC volume is restored before super.onDestroy, and the binding is released only
        // afterwards.
        Utility.restoreNfcVolume(this);
        super.onDestroy();
        binding = null;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation runs the same inherited back job and then reports the event as handled.
        onBackPressedJob.run();
        return true;
    }
}
