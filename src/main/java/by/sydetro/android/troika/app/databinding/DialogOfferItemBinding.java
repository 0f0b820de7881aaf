package by.sydetro.android.troika.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import by.sydetro.android.troika.app.R;

/**
 * Holds the views of R.layout.dialog_offer_item: one row of the offer's check list.
 */
public final class DialogOfferItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CheckBox checkListElement;

  @NonNull
  public final WebView description;

  public DialogOfferItemBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkListElement,
      @NonNull WebView description) {
    this.rootView = rootView;
    this.checkListElement = checkListElement;
    this.description = description;
  }

  @Override
  @NonNull
  public final LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOfferItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_offer_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOfferItemBinding bind(@NonNull View root) {
    int id;
    missingId: {
      id = R.id.check_list_element;
      CheckBox checkListElement = (CheckBox) ViewBindings.findChildViewById(root, id);
      if (checkListElement == null) {
        break missingId;
      }

      id = R.id.description;
      WebView description = (WebView) ViewBindings.findChildViewById(root, id);
      if (description == null) {
        break missingId;
      }

      return new DialogOfferItemBinding((LinearLayout) root, checkListElement, description);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
