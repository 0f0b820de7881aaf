package by.sydetro.android.troika.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import by.sydetro.android.troika.app.R;

/**
 * Holds the views of R.layout.troika_promo_fragment (TroikaPromoFragment). The layout's root, the
 * bottom sheet container, must be a LinearLayout.
 */
public final class TroikaPromoFragmentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView bottomSheetArrow;

  @NonNull
  public final LinearLayout bottomSheetContainer;

  @NonNull
  public final TextView bottomSheetTitle;

  @NonNull
  public final WebView bottomSheetWebView;

  public TroikaPromoFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView bottomSheetArrow, @NonNull LinearLayout bottomSheetContainer,
      @NonNull TextView bottomSheetTitle, @NonNull WebView bottomSheetWebView) {
    this.rootView = rootView;
    this.bottomSheetArrow = bottomSheetArrow;
    this.bottomSheetContainer = bottomSheetContainer;
    this.bottomSheetTitle = bottomSheetTitle;
    this.bottomSheetWebView = bottomSheetWebView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TroikaPromoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TroikaPromoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.troika_promo_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks the views up by resource id; the first one missing is reported by its name.
   */
  @NonNull
  public static TroikaPromoFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottom_sheet_arrow;
      ImageView bottomSheetArrow = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetArrow == null) {
        break missingId;
      }

      LinearLayout bottomSheetContainer = (LinearLayout) rootView;

      id = R.id.bottom_sheet_title;
      TextView bottomSheetTitle = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetTitle == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_web_view;
      WebView bottomSheetWebView = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetWebView == null) {
        break missingId;
      }

      return new TroikaPromoFragmentBinding((LinearLayout) rootView, bottomSheetArrow,
          bottomSheetContainer, bottomSheetTitle, bottomSheetWebView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
