/*
 * Shows the purse top-up screen: it reads texts, limits and promo rules from the SDK, lets the
 * user pick a whole-number amount between a minimum and a maximum, and passes that amount with a
 * service id to the payment-type screen. The fragment is the view side of a presenter supplied
 * through setPresenter and started from onResume, and it exposes showProgress, showPurse,
 * showError, showException, showCardRestoreExists and showTopUpConfirm for that presenter to
 * drive. Fields carry state between calls: paymentParams collects the service id and amount,
 * dialog holds the single alert currently tracked, and shortText, balance and values are filled in
 * showPurse and read by the amount text watcher. initViews, onResume and close each retry on the
 * main thread every 100 ms until the SDK, presenter or activity is available.
 */
package by.sydetro.android.troika.app.troikapurse;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;

import by.sydetro.android.troika.app.databinding.DialogHttpQuestionBinding;
import by.sydetro.android.troika.app.databinding.TroikaPurseFragmentBinding;
import by.sydetro.android.troika.app.logger.LoggerActivity;
import by.sydetro.android.troika.app.payment.PaymentActivity;
import by.sydetro.android.troika.app.paymenttype.PaymentTypeActivity;
import by.sydetro.android.troika.app.utils.APIDetector;
import by.sydetro.android.troika.app.utils.LogUtils;
import by.sydetro.android.troika.app.utils.Utility;
import by.sydetro.android.troika.troikasdk.Constants;
import by.sydetro.android.troika.troikasdk.DBHelper;
import by.sydetro.android.troika.troikasdk.SDKService;
import by.sydetro.android.troika.troikasdk.TroikaSDK;
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper;
import by.sydetro.android.troika.troikasdk.data.Tickets;
import by.sydetro.android.troika.troikasdk.exceptions.TroikaErrorException;

import com.google.android.material.textfield.TextInputEditText;

import dagger.internal.Preconditions;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class TroikaPurseFragment extends Fragment implements TroikaPurseContract.View {
    /**
     * Computed once, when the fragment is constructed, from the stored email preference. When
     * true, the default sum and the minimum come from the admin keys instead of the ticket's own
     * limits.
     */
    public final boolean isAdmin = Utility.isAdminEmail((String) DBHelper.Companion.getPreference("email", ""));
    public TroikaPurseFragmentBinding binding;
    public DialogHttpQuestionBinding dialogBinding;
    public TroikaSDK troikaSDK;
    public LoggerActivity activity;

    public TroikaPurseContract.Presenter presenter;

    /**
     * Holds two keys, EXTRA_PAYMENT_SERVICEID and EXTRA_PAYMENT_AMOUNT. The amount is kept as the
     * digit string from the input, and the whole map is passed to PaymentTypeActivity.
     */
    public final Map paymentParams = new HashMap();

    /**
     * Set in initViews and parsed as an int in showPurse, so it must hold plain digits by then.
     */
    public String defaultPay;
    public Tickets.AvailableTicket availableTicket = null;
    /**
     * The alert currently tracked; each show method calls dismissDialog first, so only one is kept
     * at a time.
     */
    public AlertDialog dialog = null;
    public CountDownTimer countDownTimer = null;
    public boolean timerRunning = false;
    /**
     * Used as a String.format pattern with one int argument, the bonus over the entered sum.
     */
    public String shortText;
    /**
     * Used as a String.format pattern with one int argument, the balance after the promo is
     * applied.
     */
    public String balance;
    /**
     * Promo entries with source_balance and promo_balance pairs, matched against the typed amount;
     * null when no promo is active.
     */
    public JSONArray values;

    public static TroikaPurseFragment newInstance() {
        return new TroikaPurseFragment();
    }

    /**
     * Fills the static labels and sets up the progress bar from stored values, falling back to SDK
     * strings when nothing is stored.
     */
    public final void initViews() {
        // Without the SDK the method polls: it posts initViews to the main thread
        // 100 ms later, and this repeats until the activity provides the SDK.
        if (troikaSDK == null && (troikaSDK = activity.getTroikaSDK()) == null) {
            initViewsLater();
            return;
        }

        binding.payLayout.payText.setText(troikaSDK.getStringValue("pay"));

        // Admins start from the admin default sum; everyone else uses the regular default.
        defaultPay = troikaSDK.getStringValue(isAdmin ? "ADMIN_DEFAULT_PAY_SUM" : "DEFAULT_PAY_SUM");
        binding.amountInput.setText(defaultPay);

        binding.purseText.setText(troikaSDK.getStringValue("ticket_purse_text"));

        binding.progressText.setText(troikaSDK.getStringValue("ticket_purse_progress"));
        // The bar's maximum is the ticket timeout in milliseconds, and it also sets the length of
        // the countdown created in showProgress.
        binding.progressBar.setMax(Integer.parseInt((String) DBHelper.Companion.getValue("get_ticket_timeout", troikaSDK.getStringValue("get_ticket_timeout"))));
        // Secondary progress marks the average wait in milliseconds, defaulting to an integer
        // resource.
        binding.progressBar.setSecondaryProgress((Integer) DBHelper.Companion.getValue("get_ticket_time_average", getResources().getInteger(2131361801)));
        binding.progressInfo.setText(troikaSDK.getStringValue("ticket_purse_progress_info"));
        // Integer division turns milliseconds into whole seconds, e.g. 4500 becomes 4.
        binding.averageTime.setText(troikaSDK.getFormattedString("time_seconds", binding.progressBar.getSecondaryProgress() / 1000));
    }

    private void initViewsLater() {
        new Handler(Looper.getMainLooper()).postDelayed(this::initViews, 100);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Stored before inflation so that close() can finish the activity on every failure path
        // below.
        activity = (LoggerActivity) requireActivity();

        // Any inflation failure closes the activity and returns no view. Only failures whose
        // message mentions webview are logged.
        try {
            binding = TroikaPurseFragmentBinding.inflate(inflater, container, false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Force dark is turned off on Android 10 and newer, so the screen keeps its own
                // colors.
                binding.getRoot().setForceDarkAllowed(false);
            }

            // Inflated once and reused by showOfferDialog and showTopUpConfirm, which detach it
            // from its previous parent before each use.
            dialogBinding = DialogHttpQuestionBinding.inflate(getLayoutInflater());
        } catch (Throwable e) {
            if (e.getMessage() != null && e.getMessage().toLowerCase(java.util.Locale.ROOT).contains("webview")) {
                Timber.g(e);
            }
            close();
            return null;
        }

        if (binding == null) {
            Timber.tag("offline_read_log").a("binding == null");
            close();
            return null;
        }

        initViews();

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Releases the views. A new binding is inflated on the next onCreateView.
        binding = null;
        dialogBinding = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each failed check finishes the activity; the checks run in this order, before the
        // presenter is touched.
        if (!isAdded()) {
            close();
            return;
        }

        if (troikaSDK == null) {
            close();
            return;
        }

        if (troikaSDK.isTerminated()) {
            close();
            return;
        }

        if (troikaSDK.isInterrupted()) {
            close();
            return;
        }

        if (troikaSDK.isCancelled()) {
            close();
            return;
        }

        // When the payment data carries this fixed service id, it is replaced by the purse service
        // id stored by showPurse, and the payment screen opens instead of the presenter starting.
        if (troikaSDK.getPaymentData().getServiceId().equals("999999")) {
            troikaSDK.getPaymentData().setServiceId(String.valueOf(paymentParams.get("EXTRA_PAYMENT_SERVICEID")));
            openPayment();
            return;
        }

        // Waits for setPresenter by re-running the checks every 100 ms while resumed.
        if (presenter == null) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> { if (isResumed()) onResume(); }, 100);
        } else {
            presenter.start();
        }
    }

    @Override
    public void setPresenter(final TroikaPurseContract.Presenter presenter) {
        // Throws on a null presenter, so onResume's polling only ends once a real presenter is
        // set.
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void showPurse() {
        if (!isAdded()) {
            return;
        }

        showProgress(false);

        // Takes the first available ticket with the purse code. The field is never reset, so a
        // ticket found by an earlier call is kept.
        for (Tickets.AvailableTicket possibleTicket : troikaSDK.getAvailableTickets()) {
            if (possibleTicket.getCode() == Tickets.TicketCode.PURSE.getCode()) {
                availableTicket = possibleTicket;
                break;
            }
        }

        // Without a purse ticket, a purse error is shown, and its OK button closes the activity.
        if (availableTicket == null) {
            showError(troikaSDK.getStringValue("ticket_purse_error"), true);
            return;
        }

        Tickets.ActiveTicket currentActiveTicket = null;
        for (Tickets.ActiveTicket activeTicket : troikaSDK.getActiveTickets()) {
            if (activeTicket.getCode() == Tickets.TicketCode.PURSE.getCode()) {
                currentActiveTicket = activeTicket;
                break;
            }
        }

        // A missing active ticket or balance counts as a zero balance.
        String currentValue = "0";
        if (currentActiveTicket != null && currentActiveTicket.getBalance() != null) {
            currentValue = currentActiveTicket.getBalance();
        }

        int current;
        try {
            // Parses as a double and truncates, e.g. "150.75" becomes 150. If that fails it tries
            // an int parse, then falls back to 0.
            current = Double.valueOf(currentValue).intValue();
        } catch (Throwable e) {
            Timber.e(e, "Current value (1): %s", currentValue);
            try {
                current = Integer.parseInt(currentValue);
            } catch (Throwable ex) {
                Timber.e(ex, "Current value (2): %s", currentValue);
                current = 0;
            }
        }

        // Limits are truncated the same way, e.g. "1000.00" becomes 1000.
        int min = Double.valueOf(availableTicket.getMinAmount()).intValue();
        int max = Double.valueOf(availableTicket.getMaxAmount()).intValue();
        if(isAdmin) {
            // For admins the minimum is replaced by the admin default sum. The maximum stays the
            // ticket's.
            min = Integer.parseInt(troikaSDK.getStringValue("ADMIN_DEFAULT_PAY_SUM"));
        }

        // The default is capped at the maximum, e.g. default 500 and max 300 give 300. It is not
        // raised to the minimum.
        int defaultValue = Math.min(Integer.parseInt(defaultPay), max);

        binding.otherTickets.setText(troikaSDK.getStringValue("troika_app_purse_other_tickets"));
        binding.otherTickets.setOnClickListener(this::onOtherTicketsClick);

        // Final copy so the click and text lambdas can capture the possibly overridden minimum.
        final int finalMin = min;
        binding.payLayout.payButton.setOnClickListener(v -> onTopUpClick(finalMin, max, v));

        binding.purseInfo.setText(troikaSDK.getFormattedString("troika_app_purse_info", min, max));

        // Text already in the input wins over the default; only an empty input takes defaultValue.
        String valueString = binding.amountInput.getText() != null ? binding.amountInput.getText().toString().trim() : "0";
        if (valueString.isEmpty()) {
            valueString = String.valueOf(defaultValue);
        }

        // Rewriting the text normalises it, e.g. "0500" becomes "500". Non-digit text would make
        // parseInt throw here.
        int value = Integer.parseInt(valueString);
        binding.amountInput.setText(String.valueOf(value));

        // Shows the balance after top-up, e.g. current 120 plus amount 500 gives 620.
        binding.balanceText.setText(troikaSDK.getFormattedString("ticket_purse_balance", current + value));
        // Seeds the payment map so openPayment and startPayment have a service id and amount
        // before any edit.
        paymentParams.put("EXTRA_PAYMENT_SERVICEID", availableTicket.getServiceId());
        paymentParams.put("EXTRA_PAYMENT_AMOUNT", String.valueOf(value));

        final int currentTemp = current;
        // STEP_PAYMENT is the increment used by the plus and minus buttons.
        final int step = Integer.parseInt(troikaSDK.getStringValue("STEP_PAYMENT"));

        binding.decreaseButton.setOnClickListener(v -> onDecreaseClick(step, finalMin, v));
        binding.increaseButton.setOnClickListener(v -> onIncreaseClick(step, finalMin, max, v));

        binding.amountInput.setOnEditorActionListener((v, actionId, event) -> onEditorAction(max, finalMin, v, actionId, event));
        binding.amountInput.addTextChangedListener(new TextWatcher() {
            // Starts at the minimum and is updated before each edit with the last text that
            // parsed. checkAmount restores it when the new text does not parse.
            private int previousAmount = finalMin;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                try {
                    previousAmount = Integer.parseInt(s.toString());
                } catch (Throwable ignored) {
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String amount = s.toString();
                // Runs checkAmount in typing mode. If checkAmount rewrites the text it returns
                // false, and the rewrite fires this watcher again with the corrected value.
                if (!amount.isEmpty() && checkAmount(amount, previousAmount, max, finalMin, true)) {
                    int newValue = Integer.parseInt(amount);

                    binding.balanceText.setText(troikaSDK.getFormattedString("ticket_purse_balance", currentTemp + newValue));
                    // Moves the cursor to the end after each accepted change.
                    binding.amountInput.setSelection(amount.length());
                    paymentParams.put("EXTRA_PAYMENT_AMOUNT", amount);

                    // Stops at the first entry whose source_balance equals the amount, e.g. 1000
                    // with promo_balance 1100 shows a bonus of 100 and a balance of current plus
                    // 1100. Each non-matching entry before it hides both promo views.
                    if (values != null) {
                        for (int i = 0; i < values.length(); i++) {
                            JSONObject value = values.optJSONObject(i);
                            if (value.optInt("source_balance") == newValue) {
                                int promoBalance = value.optInt("promo_balance");
                                binding.promoShortText.setText(String.format(shortText, promoBalance - newValue));
                                binding.promoBalanceText.setText(String.format(balance, currentTemp + promoBalance));
                                binding.promoShortText.setVisibility(View.VISIBLE);
                                binding.promoBalanceText.setVisibility(View.VISIBLE);
                                return;
                            } else {
                                binding.promoShortText.setVisibility(View.INVISIBLE);
                                binding.promoBalanceText.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(final Editable s) {
            }
        });

        try {
            // Every entry marked active, or active_test in test mode, is applied in turn, so a
            // later match overwrites the fields and listeners set by an earlier one. A
            // JSONException is logged and ends the promo setup.
            JSONArray promos = new JSONArray(troikaSDK.getStringValue("purse_promos"));
            for (int i = 0; i < promos.length(); i++) {
                JSONObject jsonObject = promos.optJSONObject(i);
                if (jsonObject.optBoolean("active") ||
                        (Utility.isTestMode() && jsonObject.optBoolean("active_test"))) {
                    shortText = jsonObject.optString("short_text");
                    balance = jsonObject.optString("balance");
                    values = jsonObject.optJSONArray("values");

                    String dialogTitle = jsonObject.optString("dialog_title");
                    String dialogText = jsonObject.optString("dialog_text");
                    // Newlines become HTML line breaks because the text is shown as HTML.
                    dialogText = dialogText.replace("\n", "<br/>");

                    String textLabel;
                    String text = jsonObject.optString("text");
                    text = text.replace("\n", "<br/>");
                    textLabel = text;
                    // The language code selects the color keys, so each language can carry its own
                    // colors.
                    String languageShort = Utility.getLanguage(requireContext()).toString();
                    String backgroundColor = jsonObject.optString("background_color_" + languageShort);
                    String backgroundStrokeColor = jsonObject.optString("background_stroke_color_" + languageShort);
                    // Defaults in dp: a stroke of 2, a radius of 0 and an elevation of 10.
                    int strokeSize = jsonObject.optInt("stroke_size", 2);
                    int radiusSize = jsonObject.optInt("radius_size", 0);
                    int elevation = jsonObject.optInt("elevation", 10);
                    String textColor = jsonObject.optString("text_color_" + languageShort);

                    // The promo text goes into a web view set up with empty callbacks. Its
                    // [backgroung_color] placeholder is replaced by the background color followed
                    // by ";color:" and the text color.
                    Utility.setupWebView(requireActivity(), binding.promoWebView, TroikaPurseFragment::emptyCallbackOne, TroikaPurseFragment::emptyCallbackTwo, TroikaPurseFragment::emptyCallbackThree);
                    by.sydetro.android.troika.troikasdk.utils.Utility.loadHtml(troikaSDK, binding.promoWebView, null, textLabel.replace("[backgroung_color]", backgroundColor + ";color:" + textColor), null, "");

                    GradientDrawable drawable = new GradientDrawable();
                    // Color.parseColor needs a valid color string such as #RRGGBB and throws
                    // IllegalArgumentException otherwise, which the JSONException handler does not
                    // catch.
                    drawable.setColor(Color.parseColor(backgroundColor));
                    drawable.setStroke(Utility.dpToPx(requireContext(), strokeSize), Color.parseColor(backgroundStrokeColor));
                    drawable.setCornerRadius(Utility.dpToPx(requireContext(), radiusSize));
                    binding.promoLayout.setBackground(drawable);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        binding.promoLayout.setElevation(Utility.dpToPx(requireContext(), elevation));
                    }

                    final String finalDialogText = dialogText;
                    // All three promo views open the same offer dialog with the promo's title and
                    // text.
                    binding.promoShortText.setOnClickListener(v -> onOfferButtonClick(dialogTitle, finalDialogText, v));
                    binding.promoBalanceText.setOnClickListener(v -> onOfferTextClick(dialogTitle, finalDialogText, v));
                    binding.promoWebView.setOnClickListener(v -> onOfferLinkClick(dialogTitle, finalDialogText, v));

                    binding.promoLayout.setVisibility(View.VISIBLE);
                }
            }
        } catch (JSONException e) {
            Timber.g(e);
        }

        // Tapping empty space in the content hides the soft keyboard.
        binding.contentLayout.setOnClickListener(this::onHideKeyboardClick);
    }

    /**
     * A no-op, passed to setupWebView so the promo web view reacts to none of those events.
     */
    private static void emptyCallbackOne() {

    }

    private static void emptyCallbackTwo() {

    }

    private static void emptyCallbackThree() {

    }

    /**
     * Swaps the progress and purse layouts and drives a countdown whose length is the progress bar
     * maximum.
     */
    @Override
    public void showProgress(boolean show) {
        if (!isAdded()) {
            return;
        }

        binding.progressLayout.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        binding.purseLayout.setVisibility(!show ? View.VISIBLE : View.INVISIBLE);

        if (countDownTimer == null) {
            // Created on the first call and reused afterwards. onTick shows elapsed time, e.g. max
            // 30000 with 12000 left gives 18000.
            countDownTimer = new CountDownTimer(binding.progressBar.getMax(), Constants.COUNTDOWN_INTERVAL) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (!isAdded()) {
                        return;
                    }

                    timerRunning = true;

                    long progress = binding.progressBar.getMax() - millisUntilFinished;
                    binding.elapsedTime.setText(Utility.formatTime(progress));
                    binding.progressBar.setProgress((int) progress);
                }

                @Override
                public void onFinish() {
                    timerRunning = false;
                }
            };
        }

        if (show) {
            // Showing again restarts the countdown from zero instead of continuing it.
            if (timerRunning) {
                countDownTimer.cancel();
            }
            countDownTimer.start();
            timerRunning = true;
        } else {
            countDownTimer.cancel();
        }
    }

    @Override
    public void showError(String errorMsg, boolean isPurseError) {
        // Runs before the isAdded check, so an old dialog is dismissed even if no new one can be
        // shown.
        dismissDialog();

        if (!isAdded()) {
            return;
        }

        // A purse error offers only OK, which closes the activity. Other errors offer retry and
        // cancel.
        if (isPurseError) {
            dialog = new AlertDialog.Builder(getActivity())
                    .setTitle(troikaSDK.getStringValue("troika_app_error"))
                    .setMessage(errorMsg)
                    .setPositiveButton(android.R.string.ok, this::onErrorOk)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        } else {
            // The title key is picked by matching the message against known SDK texts. The server
            // checks run second, so they win if both sets matched.
            String titleText = "troika_app_info";
            if (Objects.equals(errorMsg, troikaSDK.getStringValue("online_check_internet_unavailable")) ||
                    Objects.equals(errorMsg, troikaSDK.getStringValue("online_check_adapters_turned_off"))) {
                titleText = "online_check_internet_unavailable_title";
            }
            if (Objects.equals(errorMsg, troikaSDK.getStringValue("online_check_top_up_server_unavailable")) ||
                    Objects.equals(errorMsg, troikaSDK.getStringValue("online_check_top_up_server_not_responding"))) {
                titleText = "online_check_top_up_server_unavailable_title";
            }

            dialog = new AlertDialog.Builder(getActivity())
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(troikaSDK.getStringValue(titleText))
                    .setMessage(errorMsg)
                    .setPositiveButton(HtmlCompat.fromHtml(troikaSDK.getStringValue("once_more"), HtmlCompat.FROM_HTML_MODE_LEGACY), this::onRetryClick)
                    .setNegativeButton(HtmlCompat.fromHtml(troikaSDK.getStringValue("cancel"), HtmlCompat.FROM_HTML_MODE_LEGACY), this::onErrorCancel)
                    .show();
        }

        // Not cancelable, so the user must leave through one of the buttons.
        dialog.setCancelable(false);
    }

    @Override
    public void showException(Exception e, boolean isPurseError) {
        if (!isAdded()) {
            return;
        }

        String errorMessage;
        // SDK errors map to a localized message key made of "_" and the error code, e.g. code 12
        // becomes "_12". The "_999" text is the fallback if that lookup throws.
        if ("TroikaErrorException".equals(TroikaSDKHelper.getExceptionName(e))) {
            String localMessage = troikaSDK.getStringValue("_999");
            try {
                localMessage = troikaSDK.getStringValue("_" + ((TroikaErrorException) e).getCode());
            } catch (Exception ex) {
                // the generic message is kept
            }

            errorMessage = troikaSDK.getFormattedString("troika_app_error_exception_new", localMessage);
        } else {
            // Any other exception shows its raw message.
            errorMessage = e.getMessage();
        }

        showError(errorMessage, isPurseError);
    }


    @Override
    public void showCardRestoreExists() {
        dismissDialog();

        if (!isAdded()) {
            return;
        }

        // An info dialog whose only button closes the activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(troikaSDK.getStringValue("troika_card_restore_exists_title"));
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setMessage(troikaSDK.getStringValue("troika_card_restore_exists"));
        builder.setPositiveButton(HtmlCompat.fromHtml(troikaSDK.getStringValue("close"), HtmlCompat.FROM_HTML_MODE_LEGACY), this::onRestoreCloseClick);
        builder.setCancelable(false);
        dialog = builder.show();
    }

    /**
     * Dismisses the clicked dialog, clears the field and finishes the activity.
     */
    private void onRestoreCloseClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        dismissDialog();
        close();
    }

    private void onErrorOk(DialogInterface dialog, int which) {
        dialog.dismiss();
        dismissDialog();
        close();
    }

    private void onErrorCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
        dismissDialog();
        close();
    }

    /**
     * Unlike the other error buttons, retry leaves the activity open and asks the presenter to try
     * again.
     */
    private void onRetryClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        dismissDialog();
        presenter.retry();
    }

    /**
     * Confirms leaving the screen: yes closes the activity, no only dismisses the dialog.
     */
    public void showBackPressedDialog() {
        dismissDialog();

        if (!isAdded()) {
            return;
        }

        dialog = new AlertDialog.Builder(getActivity())
                .setTitle(troikaSDK.getStringValue("ticket_back_pressed_title"))
                .setMessage(troikaSDK.getStringValue("ticket_back_pressed_text"))
                .setPositiveButton(HtmlCompat.fromHtml(troikaSDK.getStringValue("yes"), HtmlCompat.FROM_HTML_MODE_LEGACY), this::onBackPressedYes)
                .setNegativeButton(HtmlCompat.fromHtml(troikaSDK.getStringValue("no"), HtmlCompat.FROM_HTML_MODE_LEGACY), this::onBackPressedNo)
                .setIcon(android.R.drawable.ic_dialog_info)
                .show();
        dialog.setCancelable(false);
    }

    /**
     * Shows the promo's explanatory dialog. Text containing the color placeholder goes into the
     * shared web-view layout; otherwise it becomes the dialog message as HTML.
     */
    public void showOfferDialog(String title, String dialogText) {
        dismissDialog();

        if (!isAdded()) {
            return;
        }

        if (dialogBinding == null) {
            return;
        }

        // The shared layout may still be attached to an earlier dialog, and setView on a view with
        // a parent fails.
        removeFromParent(dialogBinding.getRoot());

        by.sydetro.android.troika.troikasdk.utils.Utility.loadHtml(troikaSDK, dialogBinding.webView, null, Utility.applyHtmlColors(requireContext(), dialogText, 2130969861, 2130969862), null, "");

        Button button = dialogBinding.positiveButton;
        button.setText(troikaSDK.getString(android.R.string.ok).toUpperCase(new Locale(TroikaSDKHelper.getLanguage())));
        button.setOnClickListener(this::onOfferCloseClick);

        // The layout's own buttons and footer are hidden, since this dialog uses its built-in OK
        // button.
        dialogBinding.positiveButton.setVisibility(View.INVISIBLE);
        dialogBinding.negativeButton.setVisibility(View.INVISIBLE);
        dialogBinding.footer.setVisibility(View.INVISIBLE);

        boolean showCustomView = dialogText.contains("[backgroung_color]");
        dialog = new AlertDialog.Builder(requireContext())
                .setTitle(title)
                .setMessage(showCustomView ? null : HtmlCompat.fromHtml(dialogText, HtmlCompat.FROM_HTML_MODE_LEGACY))
                .setView(showCustomView ? dialogBinding.getRoot() : null)
                .setCancelable(false)
                .setPositiveButton(troikaSDK.getString(android.R.string.ok).toUpperCase(new Locale(TroikaSDKHelper.getLanguage())), this::onOfferOkClick)
                .show();
    }

    @Override
    public void showTopUpConfirm(Intent intent) {
        dismissDialog();

        if (!isAdded()) {
            return;
        }

        try {
            removeFromParent(dialogBinding.getRoot());
            String link = troikaSDK.getStringValue("troika_app_offer_confirm_text");
            link = Utility.applyHtmlColors(requireContext(), link, 2130969861, 2130969862);

            by.sydetro.android.troika.troikasdk.utils.Utility.loadHtml(troikaSDK, dialogBinding.webView, null, link, null, "");
            dialogBinding.webView.setWebViewClient(new WebViewClient() {
                // Both overrides exist because newer Android versions call the request-based one
                // and older ones call the string-based one. Each returns true, so the web view
                // itself never navigates.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    if (!isAdded()) {
                        return false;
                    }

                    String path = request.getUrl().getHost();

                    // Only a link whose host contains this fixed name launches the passed intent
                    // and dismisses the dialog; other links do nothing.
                    if (path != null && path.contains("nomatter.site")) {
                        startIntentSafely(intent);

                        if (dialog != null) {
                            dialog.dismiss();
                            dialog = null;
                        }
                    }
                    return true;
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (!isAdded()) {
                        return false;
                    }

                    if (url.contains("nomatter.site")) {
                        startIntentSafely(intent);

                        if (dialog != null) {
                            dialog.dismiss();
                            dialog = null;
                        }
                    }
                    return true;
                }

            });

            Button next = dialogBinding.positiveButton;
            next.setText(troikaSDK.getStringValue("next"));
            next.setOnClickListener(this::onNextOfferClick);

            Button cancel = dialogBinding.negativeButton;
            cancel.setText(troikaSDK.getStringValue("cancel"));
            cancel.setOnClickListener(this::onCancelClick);

            // Button labels are upper-cased with the SDK language's locale rather than the device
            // locale.
            next.setText(next.getText().toString().toUpperCase(new Locale(TroikaSDKHelper.getLanguage())));
            cancel.setText(cancel.getText().toString().toUpperCase(new Locale(TroikaSDKHelper.getLanguage())));
            next.setVisibility(View.VISIBLE);
            cancel.setVisibility(View.VISIBLE);
            dialogBinding.footer.setVisibility(View.VISIBLE);

            dialog = new AlertDialog.Builder(getActivity())
                    .setTitle(troikaSDK.getStringValue("troika_app_info"))
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setView(dialogBinding.getRoot())
                    .setCancelable(false)
                    .show();
        } catch (Throwable e) {
            Timber.tag("topup_not_finished").f(e, "why topup didn't finished");
            close();
        }
    }

    private void onCancelClick(View v) {
        dismissDialog();
        close();
    }

    private void onNextOfferClick(View view) {
        // The presenter is told first, then the confirmation dialog is dismissed.
        presenter.acceptOffer();
        dismissDialog();
    }

    private void onOfferOkClick(DialogInterface dialog, int which) {
        dismissDialog();
    }

    private void onOfferCloseClick(View v) {
        dismissDialog();
    }

    /**
     * When the fragment is not added, the field is left untouched, so a later call can still
     * dismiss it.
     */
    public void dismissDialog() {
        if (!isAdded()) {
            return;
        }

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    @Override
    public void checkApiAvailability(Boolean troikaOnly) {
        APIDetector apiDetector = APIDetector.INSTANCE;
        apiDetector.init((LoggerActivity) requireActivity(), ((TroikaPurseActivity) requireActivity()).detectorCallback);

        SDKService.SimpleTypeCallback<Boolean> callback = this::postUpdateProgress;
        if (troikaOnly) {
            apiDetector.checkTroikaApi(true, false, callback);
        } else {
            apiDetector.checkApi(false, false, callback);
        }
    }

    /**
     * true shows the progress view with the update text. false hides it and closes the activity
     * when the SDK has no available tickets.
     */
    private void updateProgress(Boolean available) {
        showProgress(available);
        if (available) {
            binding.progressText.setText(troikaSDK.getStringValue("update_text"));
        } else if (troikaSDK.getAvailableTickets().isEmpty()) {
            close();
        }
    }

    /**
     * Does nothing when the fragment is detached or the intent is null. Failures to start the
     * activity are ignored.
     */
    public void startIntentSafely(Intent intent) {
        if (!isAdded()) {
            return;
        }

        if (intent == null) {
            return;
        }

        try {
            startActivity(intent);
        } catch (Throwable e) {
            // no activity can handle the intent
        }
    }

    public void openPayment() {
        // Opens the payment screen for the purse ticket code.
        PaymentActivity.start(getActivity(), Tickets.TicketCode.PURSE.getCode());
    }

    @Override
    public void close() {
        // Until the activity has been stored, close retries after 100 ms on the main thread.
        if (activity != null) {
            // Each close logs an exception under this tag before finishing.
            Timber.tag("topup_not_finished").e(new Exception("why topup didn't finished"));
            activity.finish();
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(this::closeLater, 100);
        }
    }

    private void onOfferButtonClick(String title, String dialogText, View v) {
        showOfferDialog(title, dialogText);
    }

    private void onOfferTextClick(String title, String dialogText, View v) {
        showOfferDialog(title, dialogText);
    }

    private void onOfferLinkClick(String title, String dialogText, View v) {
        showOfferDialog(title, dialogText);
    }

    private void onHideKeyboardClick(View v) {
        hideKeyboard();
    }

    private void onOtherTicketsClick(View v) {
        openPayment();
    }

    private void onTopUpClick(int min, int max, View v) {
        onPayClick(min, max);
    }

    /**
     * Validates outside typing mode. A rejected amount is rewritten to its clamped value and focus
     * returns to the input, so a second tap goes through.
     */
    public final void onPayClick(int min, int max) {
        TextInputEditText amountPayment = binding.amountInput;
        Editable amountSource = amountPayment.getText();
        if (amountSource != null) {
            String amount = amountSource.toString().trim();
            if (checkAmount(amount, -1, max, min, false)) {
                paymentParams.put("EXTRA_PAYMENT_AMOUNT", amount);
                startPayment();
            } else {
                amountPayment.requestFocus();
            }
        }
    }

    /**
     * Opens the payment-type screen with paymentParams, then logs an analytics event describing
     * the purse item.
     */
    public final void startPayment() {
        if (!isAdded()) {
            return;
        }

        PaymentTypeActivity.start(requireActivity(), paymentParams);

        Bundle bundle = new Bundle();
        bundle.putString("currency", "RUR");
        bundle.putString("item_category", "purse");
        bundle.putString("item_id", String.valueOf(paymentParams.get("EXTRA_PAYMENT_SERVICEID")));
        bundle.putString("item_name", "purse");
        // Appends ".0" before parsing, e.g. "500" becomes 500.0.
        bundle.putDouble("price", Double.parseDouble(paymentParams.get("EXTRA_PAYMENT_AMOUNT") + ".0"));
        bundle.putLong("quantity", 1L);
        bundle.putDouble("value", Double.parseDouble(paymentParams.get("EXTRA_PAYMENT_AMOUNT") + ".0"));
        LogUtils.logEvent(activity, bundle, "Purse", "add_to_wishlist");
    }

    private void onDecreaseClick(int step, int min, View v) {
        // Empty text counts as 0. The result is clamped at the minimum, e.g. 150 minus step 100
        // with min 100 gives 100.
        String valueString = binding.amountInput.getText().toString();
        if (valueString.isEmpty()) {
            valueString = "0";
        }

        int value = Integer.parseInt(valueString) - step;
        if (value < min) {
            value = min;
        }
        binding.amountInput.setText(String.valueOf(value));
    }

    private void onIncreaseClick(int step, int min, int max, View v) {
        // Empty text counts as 0. The result is capped at the maximum, e.g. 250 plus step 100 with
        // max 300 gives 300.
        String valueString = binding.amountInput.getText().toString();
        if (valueString.isEmpty()) {
            valueString = "0";
        }

        int amount = Integer.parseInt(valueString);
        int value = amount + step;
        // stepping up from the minimum lands on the step itself
        if (amount == min) {
            value -= min;
        }

        if (value > max) {
            value = max;
        }
        binding.amountInput.setText(String.valueOf(value));
    }

    private void onBackPressedYes(DialogInterface dialog, int which) {
        dialog.dismiss();
        dismissDialog();
        close();
    }

    private void onBackPressedNo(DialogInterface dialog, int which) {
        dialog.dismiss();
        dismissDialog();
    }

    /**
     * Reacts only to the Done action. A valid amount hides the keyboard, clears focus and consumes
     * the action; an invalid one is clamped and keeps focus.
     */
    private boolean onEditorAction(int max, int min, TextView v, int actionId, KeyEvent event) {
        boolean segue = false;
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            TextInputEditText amountPayment = binding.amountInput;
            Editable trimmedAmountSource = amountPayment.getText();
            if (trimmedAmountSource != null) {
                String amountTarget = trimmedAmountSource.toString().trim();
                if (checkAmount(amountTarget, -1, max, min, false)) {
                    InputMethodManager imm =
                            (InputMethodManager) activity.getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        try {
                            // getCurrentFocus may be null, and the resulting exception is caught.
                            imm.hideSoftInputFromWindow(
                                    requireActivity().getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                        } catch (Throwable e) {
                            // nothing is focused
                        }
                    }

                    v.clearFocus();

                    segue = true;
                } else {
                    amountPayment.requestFocus();
                }
            }
        }
        return segue;
    }

    /**
     * Returns true only when the text parsed and needed no correction. Values over max are cut to
     * max. Values under min are raised only when not typing or above 9, so typing "5" on the way
     * to "500" stays while "50" with min 100 becomes 100.
     */
    public final boolean checkAmount(String amount, int previousAmount, int max, int min, boolean isTyping) {
        TextInputEditText amountInput = binding.amountInput;

        boolean isChanged = false;

        int realAmount = 0;
        try {
            // Empty text counts as 0, so outside typing mode it becomes the minimum.
            if (amount.isEmpty()) {
                amount = "0";
            }
            realAmount = Integer.parseInt(amount);
            if (realAmount > max) {
                realAmount = max;
                isChanged = true;
            } else if (realAmount < min && (!isTyping || realAmount > 9)) {
                realAmount = min;
                isChanged = true;
            }

            if (isChanged) {
                amount = String.valueOf(realAmount);
                Timber.tag("okhttp.OkHttpClient").s("new purse top up sum is %s", amount);
                // Setting the text fires the amount watcher again with the corrected value.
                amountInput.setText(amount);
                amountInput.setSelection(amount.length());
            }
        } catch (Throwable ignored) {
            // Unparseable text, such as a number too long for an int, is replaced by the previous
            // amount when that amount is positive.
            if (previousAmount > 0) {
                amountInput.setText(String.valueOf(previousAmount));
            }
            return false;
        }
        return !isChanged;
    }

    private void hideKeyboard() {
        // Hides the keyboard using the root view's window token, which does not depend on what has
        // focus.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(binding.getRoot().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void postUpdateProgress(Boolean available) {
        // The detector callback may arrive off the main thread, so the view update is posted to
        // it.
        new Handler(Looper.getMainLooper()).post(() -> updateProgress(available));
    }

    private void closeLater() {
        close();
    }

    public void removeFromParent(View view) {
        // Detaches the view from its parent, if any, so it can be added to a new dialog.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
