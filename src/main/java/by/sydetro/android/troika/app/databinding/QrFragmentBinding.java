package by.sydetro.android.troika.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import by.sydetro.android.troika.app.R;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;

/**
 * The QR scanner screen: the two info texts, the torch switch and the zxing scanner view.
 */
public final class QrFragmentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView captureInfo;

  @NonNull
  public final TextView captureHelp;

  @NonNull
  public final ImageButton flashlightSwitch;

  @NonNull
  public final DecoratedBarcodeView zxingBarcodeScanner;

  public QrFragmentBinding(@NonNull LinearLayout rootView, @NonNull TextView captureInfo,
      @NonNull TextView captureHelp, @NonNull ImageButton flashlightSwitch,
      @NonNull DecoratedBarcodeView zxingBarcodeScanner) {
    this.rootView = rootView;
    this.captureInfo = captureInfo;
    this.captureHelp = captureHelp;
    this.flashlightSwitch = flashlightSwitch;
    this.zxingBarcodeScanner = zxingBarcodeScanner;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static QrFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QrFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.qr_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QrFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.captureInfo;
      TextView captureInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (captureInfo == null) {
        break missingId;
      }

      id = R.id.captureHelp;
      TextView captureHelp = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (captureHelp == null) {
        break missingId;
      }

      id = R.id.flashlightSwitch;
      ImageButton flashlightSwitch = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (flashlightSwitch == null) {
        break missingId;
      }

      id = R.id.zxing_barcode_scanner;
      DecoratedBarcodeView zxingBarcodeScanner = (DecoratedBarcodeView) ViewBindings.findChildViewById(rootView, id);
      if (zxingBarcodeScanner == null) {
        break missingId;
      }

      return new QrFragmentBinding((LinearLayout) rootView, captureInfo, captureHelp,
          flashlightSwitch, zxingBarcodeScanner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
