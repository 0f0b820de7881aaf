/*
 * Binds a scanning screen: a LinearLayout root with two text views, an image button, a toolbar,
 * and a DecoratedBarcodeView from the journeyapps barcode scanner library. The one-argument
 * inflate forwards with no parent. The three-argument inflate inflates a fixed layout id and
 * attaches the root by hand. Both end in bind, which looks up five children and throws, naming the
 * first absent id.
 */
package by.sydetro.android.troika.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public final class QrActivityBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final TextView qrTextView;

  public final TextView qrTextTextView;

  public final ImageButton qrImageButton;

  public final Toolbar toolbar;

  /**
   * bind only finds this view; nothing here starts or stops scanning.
   */
  public final DecoratedBarcodeView barcodeScanner;

  public QrActivityBinding(LinearLayout rootView, TextView qrTextView,
      TextView qrTextTextView, ImageButton qrImageButton,
      Toolbar toolbar, DecoratedBarcodeView barcodeScanner) {
    this.rootView = rootView;
    this.qrTextView = qrTextView;
    this.qrTextTextView = qrTextTextView;
    this.qrImageButton = qrImageButton;
    this.toolbar = toolbar;
    this.barcodeScanner = barcodeScanner;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root gets no layout params from a parent and is never
   * attached.
   */
  public static QrActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because addView is called on it
   * otherwise.
   */
  public static QrActivityBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attach stays false here so that inflate returns the new root rather than the parent, which
    // bind needs.
    View root = inflater.inflate(2131493058, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first absent id, or ClassCastException if the root is
   * not a LinearLayout.
   */
  public static QrActivityBinding bind(View rootView) {
    int id;
    missingId: {
      id = 2131296447;
      TextView qrTextView = ViewBindings.findChildViewById(rootView, id);
      if (qrTextView == null) {
        break missingId;
      }

      id = 2131296448;
      TextView qrTextTextView = ViewBindings.findChildViewById(rootView, id);
      if (qrTextTextView == null) {
        break missingId;
      }

      id = 2131296604;
      ImageButton qrImageButton = ViewBindings.findChildViewById(rootView, id);
      if (qrImageButton == null) {
        break missingId;
      }

      // 2131297165 is the same id the other activity bindings here use for their toolbars.
      id = 2131297165;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = 2131297271;
      DecoratedBarcodeView barcodeScanner = ViewBindings.findChildViewById(rootView, id);
      if (barcodeScanner == null) {
        break missingId;
      }

      // The cast runs only after all five lookups succeed.
      return new QrActivityBinding((LinearLayout) rootView, qrTextView, qrTextTextView, qrImageButton,
          toolbar, barcodeScanner);
    }
    // id holds the last value assigned before the break, e.g. 2131296604 when the image button is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
