package by.sydetro.android.troika.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import by.sydetro.android.troika.app.R;
import by.sydetro.android.troika.app.generic.views.EMailEditText;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Views of the settings screen (layout settings_fragment): the progress shown while the values load,
 * the language, skin and theme choices, the switches, the contact fields and the reset and admin buttons.
 */
public final class SettingsFragmentBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView progressLabel;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final LinearLayout settingsLayout;

  @NonNull
  public final TextView localeLabel;

  @NonNull
  public final Spinner localeSpinner;

  @NonNull
  public final TextView skinLabel;

  @NonNull
  public final Spinner skinSpinner;

  @NonNull
  public final TextView darkThemeLabel;

  @NonNull
  public final Spinner darkThemeSpinner;

  @NonNull
  public final SwitchMaterial newsSubscribe;

  @NonNull
  public final SwitchMaterial haveReadWriteProblem;

  @NonNull
  public final SwitchMaterial skTopUp;

  @NonNull
  public final SwitchMaterial problematicOfferDisable;

  @NonNull
  public final SwitchMaterial fpsDisable;

  @NonNull
  public final SwitchMaterial taldavelDisable;

  @NonNull
  public final SwitchMaterial customHelpDisable;

  @NonNull
  public final TextInputLayout userNameLayout;

  @NonNull
  public final TextInputEditText userNameInput;

  @NonNull
  public final TextInputLayout phoneLayout;

  @NonNull
  public final TextInputEditText phoneInput;

  @NonNull
  public final TextInputLayout emailLayout;

  @NonNull
  public final EMailEditText emailInput;

  @NonNull
  public final Button resetButton;

  @NonNull
  public final Button adminSettingsButton;

  private SettingsFragmentBinding(@NonNull NestedScrollView rootView, @NonNull ProgressBar progressBar, @NonNull TextView progressLabel, @NonNull NestedScrollView scrollView, @NonNull LinearLayout settingsLayout, @NonNull TextView localeLabel, @NonNull Spinner localeSpinner, @NonNull TextView skinLabel, @NonNull Spinner skinSpinner, @NonNull TextView darkThemeLabel, @NonNull Spinner darkThemeSpinner, @NonNull SwitchMaterial newsSubscribe, @NonNull SwitchMaterial haveReadWriteProblem, @NonNull SwitchMaterial skTopUp, @NonNull SwitchMaterial problematicOfferDisable, @NonNull SwitchMaterial fpsDisable, @NonNull SwitchMaterial taldavelDisable, @NonNull SwitchMaterial customHelpDisable, @NonNull TextInputLayout userNameLayout, @NonNull TextInputEditText userNameInput, @NonNull TextInputLayout phoneLayout, @NonNull TextInputEditText phoneInput, @NonNull TextInputLayout emailLayout, @NonNull EMailEditText emailInput, @NonNull Button resetButton, @NonNull Button adminSettingsButton) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.progressLabel = progressLabel;
    this.scrollView = scrollView;
    this.settingsLayout = settingsLayout;
    this.localeLabel = localeLabel;
    this.localeSpinner = localeSpinner;
    this.skinLabel = skinLabel;
    this.skinSpinner = skinSpinner;
    this.darkThemeLabel = darkThemeLabel;
    this.darkThemeSpinner = darkThemeSpinner;
    this.newsSubscribe = newsSubscribe;
    this.haveReadWriteProblem = haveReadWriteProblem;
    this.skTopUp = skTopUp;
    this.problematicOfferDisable = problematicOfferDisable;
    this.fpsDisable = fpsDisable;
    this.taldavelDisable = taldavelDisable;
    this.customHelpDisable = customHelpDisable;
    this.userNameLayout = userNameLayout;
    this.userNameInput = userNameInput;
    this.phoneLayout = phoneLayout;
    this.phoneInput = phoneInput;
    this.emailLayout = emailLayout;
    this.emailInput = emailInput;
    this.resetButton = resetButton;
    this.adminSettingsButton = adminSettingsButton;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.settings_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsFragmentBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it names the view that is missing.
    int id;
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressLabel;
      TextView progressLabel = ViewBindings.findChildViewById(rootView, id);
      if (progressLabel == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.settingsLayout;
      LinearLayout settingsLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingsLayout == null) {
        break missingId;
      }

      id = R.id.localeLabel;
      TextView localeLabel = ViewBindings.findChildViewById(rootView, id);
      if (localeLabel == null) {
        break missingId;
      }

      id = R.id.localeSpinner;
      Spinner localeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (localeSpinner == null) {
        break missingId;
      }

      id = R.id.skinLabel;
      TextView skinLabel = ViewBindings.findChildViewById(rootView, id);
      if (skinLabel == null) {
        break missingId;
      }

      id = R.id.skinSpinner;
      Spinner skinSpinner = ViewBindings.findChildViewById(rootView, id);
      if (skinSpinner == null) {
        break missingId;
      }

      id = R.id.darkThemeLabel;
      TextView darkThemeLabel = ViewBindings.findChildViewById(rootView, id);
      if (darkThemeLabel == null) {
        break missingId;
      }

      id = R.id.darkThemeSpinner;
      Spinner darkThemeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (darkThemeSpinner == null) {
        break missingId;
      }

      id = R.id.newsSubscribe;
      SwitchMaterial newsSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (newsSubscribe == null) {
        break missingId;
      }

      id = R.id.haveReadWriteProblem;
      SwitchMaterial haveReadWriteProblem = ViewBindings.findChildViewById(rootView, id);
      if (haveReadWriteProblem == null) {
        break missingId;
      }

      id = R.id.skTopUp;
      SwitchMaterial skTopUp = ViewBindings.findChildViewById(rootView, id);
      if (skTopUp == null) {
        break missingId;
      }

      id = R.id.problematicOfferDisable;
      SwitchMaterial problematicOfferDisable = ViewBindings.findChildViewById(rootView, id);
      if (problematicOfferDisable == null) {
        break missingId;
      }

      id = R.id.fpsDisable;
      SwitchMaterial fpsDisable = ViewBindings.findChildViewById(rootView, id);
      if (fpsDisable == null) {
        break missingId;
      }

      id = R.id.taldavelDisable;
      SwitchMaterial taldavelDisable = ViewBindings.findChildViewById(rootView, id);
      if (taldavelDisable == null) {
        break missingId;
      }

      id = R.id.customHelpDisable;
      SwitchMaterial customHelpDisable = ViewBindings.findChildViewById(rootView, id);
      if (customHelpDisable == null) {
        break missingId;
      }

      id = R.id.userNameLayout;
      TextInputLayout userNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (userNameLayout == null) {
        break missingId;
      }

      id = R.id.userNameInput;
      TextInputEditText userNameInput = ViewBindings.findChildViewById(rootView, id);
      if (userNameInput == null) {
        break missingId;
      }

      id = R.id.phoneLayout;
      TextInputLayout phoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneLayout == null) {
        break missingId;
      }

      id = R.id.phoneInput;
      TextInputEditText phoneInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      id = R.id.emailLayout;
      TextInputLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.emailInput;
      EMailEditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.resetButton;
      Button resetButton = ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }

      id = R.id.adminSettingsButton;
      Button adminSettingsButton = ViewBindings.findChildViewById(rootView, id);
      if (adminSettingsButton == null) {
        break missingId;
      }

      return new SettingsFragmentBinding((NestedScrollView) rootView, progressBar, progressLabel, scrollView, settingsLayout, localeLabel, localeSpinner, skinLabel, skinSpinner, darkThemeLabel, darkThemeSpinner, newsSubscribe, haveReadWriteProblem, skTopUp, problematicOfferDisable, fpsDisable, taldavelDisable, customHelpDisable, userNameLayout, userNameInput, phoneLayout, phoneInput, emailLayout, emailInput, resetButton, adminSettingsButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
