package by.sydetro.android.troika.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import by.sydetro.android.troika.app.R;

/**
 * The QR statistics screen: first and last check dates, checks, fails and the info line.
 */
public final class QrStatFragmentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView firstDateText;

  @NonNull
  public final TextView lastDateText;

  @NonNull
  public final TextView checksText;

  @NonNull
  public final TextView failsText;

  @NonNull
  public final TextView infoText;

  public QrStatFragmentBinding(@NonNull LinearLayout rootView, @NonNull TextView firstDateText,
      @NonNull TextView lastDateText, @NonNull TextView checksText, @NonNull TextView failsText,
      @NonNull TextView infoText) {
    this.rootView = rootView;
    this.firstDateText = firstDateText;
    this.lastDateText = lastDateText;
    this.checksText = checksText;
    this.failsText = failsText;
    this.infoText = infoText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static QrStatFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QrStatFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.qr_stat_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QrStatFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.firstDateText;
      TextView firstDateText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (firstDateText == null) {
        break missingId;
      }

      id = R.id.lastDateText;
      TextView lastDateText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (lastDateText == null) {
        break missingId;
      }

      id = R.id.checksText;
      TextView checksText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (checksText == null) {
        break missingId;
      }

      id = R.id.failsText;
      TextView failsText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (failsText == null) {
        break missingId;
      }

      id = R.id.infoText;
      TextView infoText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      return new QrStatFragmentBinding((LinearLayout) rootView, firstDateText, lastDateText,
          checksText, failsText, infoText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
