/*
 * Inflates R.layout.card_spinner_dropdown_item and binds a LinearLayout row holding a card-name
 * TextView and a delete ImageView. Either inflate overload ends in bind, which looks up the name
 * first and the delete button second and throws on the first one absent. Both children must exist
 * in the layout for every row, because a view hidden with GONE is still found by id.
 */
package by.sydetro.android.troika.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import by.sydetro.android.troika.app.R;

/**
 * One row of the bank-card chooser: the card's name and, for a saved card, its delete button.
 */
public final class CardSpinnerDropdownItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView cardName;

  @NonNull
  public final ImageView deleteButton;

  public CardSpinnerDropdownItemBinding(@NonNull LinearLayout rootView, @NonNull TextView cardName, @NonNull ImageView deleteButton) {
    this.rootView = rootView;
    this.cardName = cardName;
    this.deleteButton = deleteButton;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static CardSpinnerDropdownItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the row's root gets no layout params from a container at inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardSpinnerDropdownItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.card_spinner_dropdown_item, parent, false);
    // Passing true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws a NullPointerException naming the first missing id.
   */
  @NonNull
  public static CardSpinnerDropdownItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.card_spinner_card_name;
      TextView cardName = ViewBindings.findChildViewById(rootView, id);
      if (cardName == null) {
        break missingId;
      }

      // Reached only after card_spinner_card_name was found, so when both ids are missing the
      // exception names the card name id.
      id = R.id.card_spinner_delete_button;
      ImageView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      // The LinearLayout cast comes after both lookups, so a missing id is reported before a wrong
      // root type.
      return new CardSpinnerDropdownItemBinding((LinearLayout) rootView, cardName, deleteButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
