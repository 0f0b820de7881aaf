package by.sydetro.android.troika.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import by.sydetro.android.troika.app.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * The fields of a new support request: name, e-mail, card, message, top-up date and time, send button.
 */
public final class FeedbackFragmentNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputLayout tilUserName;

  @NonNull
  public final TextInputEditText etSurname;

  @NonNull
  public final TextInputLayout tilUserEmail;

  @NonNull
  public final TextInputEditText etEmail;

  @NonNull
  public final TextView etCardNumber;

  @NonNull
  public final Spinner sCardNumber;

  @NonNull
  public final TextInputLayout tilMessage;

  @NonNull
  public final TextInputEditText etMessage;

  @NonNull
  public final LinearLayout clTopUp;

  @NonNull
  public final TextInputLayout tilTopUpDate;

  @NonNull
  public final TextInputEditText etDate;

  @NonNull
  public final TextInputLayout tilTime;

  @NonNull
  public final TextInputEditText etTime;

  @NonNull
  public final Button fabSend;

  public FeedbackFragmentNewBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputLayout tilUserName,
      @NonNull TextInputEditText etSurname,
      @NonNull TextInputLayout tilUserEmail,
      @NonNull TextInputEditText etEmail,
      @NonNull TextView etCardNumber,
      @NonNull Spinner sCardNumber,
      @NonNull TextInputLayout tilMessage,
      @NonNull TextInputEditText etMessage,
      @NonNull LinearLayout clTopUp,
      @NonNull TextInputLayout tilTopUpDate,
      @NonNull TextInputEditText etDate,
      @NonNull TextInputLayout tilTime,
      @NonNull TextInputEditText etTime,
      @NonNull Button fabSend) {
    this.rootView = rootView;
    this.tilUserName = tilUserName;
    this.etSurname = etSurname;
    this.tilUserEmail = tilUserEmail;
    this.etEmail = etEmail;
    this.etCardNumber = etCardNumber;
    this.sCardNumber = sCardNumber;
    this.tilMessage = tilMessage;
    this.etMessage = etMessage;
    this.clTopUp = clTopUp;
    this.tilTopUpDate = tilTopUpDate;
    this.etDate = etDate;
    this.tilTime = tilTime;
    this.etTime = etTime;
    this.fabSend = fabSend;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackFragmentNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackFragmentNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.feedback_fragment_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackFragmentNewBinding bind(@NonNull View rootView) {
    // The first required child that is missing is named in the exception.
    int id;
    missingId: {
      id = R.id.tilUserName;
      TextInputLayout tilUserName = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (tilUserName == null) {
        break missingId;
      }

      id = R.id.etSurname;
      TextInputEditText etSurname = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (etSurname == null) {
        break missingId;
      }

      id = R.id.tilUserEmail;
      TextInputLayout tilUserEmail = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (tilUserEmail == null) {
        break missingId;
      }

      id = R.id.etEmail;
      TextInputEditText etEmail = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.etCardNumber;
      TextView etCardNumber = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (etCardNumber == null) {
        break missingId;
      }

      id = R.id.sCardNumber;
      Spinner sCardNumber = (Spinner) ViewBindings.findChildViewById(rootView, id);
      if (sCardNumber == null) {
        break missingId;
      }

      id = R.id.tilMessage;
      TextInputLayout tilMessage = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (tilMessage == null) {
        break missingId;
      }

      id = R.id.etMessage;
      TextInputEditText etMessage = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (etMessage == null) {
        break missingId;
      }

      id = R.id.clTopUp;
      LinearLayout clTopUp = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (clTopUp == null) {
        break missingId;
      }

      id = R.id.tilTopUpDate;
      TextInputLayout tilTopUpDate = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (tilTopUpDate == null) {
        break missingId;
      }

      id = R.id.etDate;
      TextInputEditText etDate = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (etDate == null) {
        break missingId;
      }

      id = R.id.tilTime;
      TextInputLayout tilTime = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (tilTime == null) {
        break missingId;
      }

      id = R.id.etTime;
      TextInputEditText etTime = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (etTime == null) {
        break missingId;
      }

      id = R.id.fabSend;
      Button fabSend = (Button) ViewBindings.findChildViewById(rootView, id);
      if (fabSend == null) {
        break missingId;
      }

      return new FeedbackFragmentNewBinding((LinearLayout) rootView, tilUserName, etSurname, tilUserEmail, etEmail, etCardNumber, sCardNumber, tilMessage, etMessage, clTopUp, tilTopUpDate, etDate, tilTime, etTime, fabSend);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
