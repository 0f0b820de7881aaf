/*
 * Binds the bank-chooser dialog layout. Its scroll-view root holds a title, a subtitle, an icon,
 * two text lines, two BankRecyclerView lists, and a Material search field with its
 * TextInputLayout. The one inflate method expands R.layout.dialog_bank_chooser with no parent and
 * does the id lookups inline instead of through a bind method. All nine lookups must succeed, in
 * order, before the constructor runs, and the first absent id is named in a NullPointerException.
 * Callers then read the public final fields, and getRoot returns the scroll view.
 */
package by.sydetro.android.troika.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import by.sydetro.android.troika.app.R;
import by.sydetro.android.troika.app.generic.views.BankRecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class DialogBankChooserBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView primaryText;

  @NonNull
  public final TextView secondaryText;

  /**
   * Typed as BankRecyclerView, so the view at first_bank_list must be that class or a subclass, or
   * the cast in inflate throws ClassCastException.
   */
  @NonNull
  public final BankRecyclerView firstBankList;

  @NonNull
  public final BankRecyclerView secondBankList;

  @NonNull
  public final TextInputEditText searchInput;

  @NonNull
  public final TextInputLayout searchLayout;

  public DialogBankChooserBinding(@NonNull ScrollView rootView, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull ImageView iconImage, @NonNull TextView primaryText,
      @NonNull TextView secondaryText, @NonNull BankRecyclerView firstBankList,
      @NonNull BankRecyclerView secondBankList, @NonNull TextInputEditText searchInput,
      @NonNull TextInputLayout searchLayout) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.iconImage = iconImage;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.firstBankList = firstBankList;
    this.secondBankList = secondBankList;
    this.searchInput = searchInput;
    this.searchLayout = searchLayout;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBankChooserBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the root no container layout params, and this binding never attaches it
    // anywhere.
    View root = inflater.inflate(R.layout.dialog_bank_chooser, null, false);
    int id;
    missingId: {
      // The title is looked up under bank_title_text, even though the field is named titleText.
      id = R.id.bank_title_text;
      TextView titleText = (TextView) ViewBindings.findChildViewById(root, R.id.bank_title_text);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = (TextView) ViewBindings.findChildViewById(root, R.id.subtitle_text);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.icon_image;
      ImageView iconImage = (ImageView) ViewBindings.findChildViewById(root, R.id.icon_image);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.primary_text;
      TextView primaryText = (TextView) ViewBindings.findChildViewById(root, R.id.primary_text);
      if (primaryText == null) {
        break missingId;
      }

      id = R.id.secondary_text;
      TextView secondaryText = (TextView) ViewBindings.findChildViewById(root, R.id.secondary_text);
      if (secondaryText == null) {
        break missingId;
      }

      id = R.id.first_bank_list;
      BankRecyclerView firstBankList = (BankRecyclerView) ViewBindings.findChildViewById(root, R.id.first_bank_list);
      if (firstBankList == null) {
        break missingId;
      }

      id = R.id.second_bank_list;
      BankRecyclerView secondBankList = (BankRecyclerView) ViewBindings.findChildViewById(root, R.id.second_bank_list);
      if (secondBankList == null) {
        break missingId;
      }

      // The root is cast here, between the list lookups and the search lookups. A root that is not
      // a ScrollView throws ClassCastException before search_input and search_layout are checked,
      // so a missing search id is reported only when the root type is right.
      ScrollView rootScroll = (ScrollView) root;

      id = R.id.search_input;
      // A missing search_input stops binding here, so search_layout is not checked until
      // search_input exists.
      TextInputEditText searchInput = (TextInputEditText) ViewBindings.findChildViewById(root, R.id.search_input);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.search_layout;
      TextInputLayout searchLayout = (TextInputLayout) ViewBindings.findChildViewById(root, R.id.search_layout);
      if (searchLayout == null) {
        break missingId;
      }

      return new DialogBankChooserBinding(rootScroll, titleText, subtitleText, iconImage,
          primaryText, secondaryText, firstBankList, secondBankList, searchInput, searchLayout);
    }
    // id holds the last value assigned before the break. For example, with every view present
    // except second_bank_list, the message names second_bank_list.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
