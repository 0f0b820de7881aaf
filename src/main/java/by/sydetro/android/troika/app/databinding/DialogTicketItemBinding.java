/*
 * Binds one ticket row: a LinearLayout root with a CardView, title, subtitle, menu button, price,
 * date, icon and status views. Only bind exists, so the caller must inflate the row and pass its
 * root. bind checks eleven ids in order and stops at the first absent one. Eight of the found
 * views become fields, while ticket_item_menu, ticketTextData and ticketTitleData only need to
 * exist. The root is cast to LinearLayout only once every lookup has passed.
 */
package by.sydetro.android.troika.app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import by.sydetro.android.troika.app.R;

public final class DialogTicketItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * The CardView found under ticketCard. The title, price and other views are looked up from the
   * root, not from inside this card.
   */
  @NonNull
  public final CardView ticketCard;

  @NonNull
  public final TextView ticketTitle;

  @NonNull
  public final TextView ticketSubtitle;

  /**
   * An ImageButton, separate from the LinearLayout at ticket_item_menu, which bind requires but
   * does not keep.
   */
  @NonNull
  public final ImageButton ticketMenuButton;

  @NonNull
  public final TextView ticketPrice;

  @NonNull
  public final TextView ticketDate;

  @NonNull
  public final ImageView ticketIcon;

  @NonNull
  public final TextView ticketStatus;

  public DialogTicketItemBinding(@NonNull LinearLayout rootView, @NonNull CardView ticketCard,
      @NonNull TextView ticketTitle, @NonNull TextView ticketSubtitle,
      @NonNull ImageButton ticketMenuButton, @NonNull TextView ticketPrice,
      @NonNull TextView ticketDate, @NonNull ImageView ticketIcon, @NonNull TextView ticketStatus) {
    this.rootView = rootView;
    this.ticketCard = ticketCard;
    this.ticketTitle = ticketTitle;
    this.ticketSubtitle = ticketSubtitle;
    this.ticketMenuButton = ticketMenuButton;
    this.ticketPrice = ticketPrice;
    this.ticketDate = ticketDate;
    this.ticketIcon = ticketIcon;
    this.ticketStatus = ticketStatus;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  /**
   * Takes a row that is already inflated; nothing here inflates it or attaches it.
   */
  @NonNull
  public static DialogTicketItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ticketCard;
      CardView ticketCard = (CardView) ViewBindings.findChildViewById(rootView, R.id.ticketCard);
      if (ticketCard == null) {
        break missingId;
      }

      // ticket_item_menu is cast to LinearLayout, so a view of another class there fails with
      // ClassCastException rather than with the missing-id error.
      id = R.id.ticket_item_menu;
      LinearLayout ticketItemMenu = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.ticket_item_menu);
      if (ticketItemMenu == null) {
        break missingId;
      }

      id = R.id.ticketTitle;
      TextView ticketTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.ticketTitle);
      if (ticketTitle == null) {
        break missingId;
      }

      id = R.id.ticketSubtitle;
      TextView ticketSubtitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.ticketSubtitle);
      if (ticketSubtitle == null) {
        break missingId;
      }

      id = R.id.ticketMenuButton;
      ImageButton ticketMenuButton = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.ticketMenuButton);
      if (ticketMenuButton == null) {
        break missingId;
      }

      id = R.id.ticketPrice;
      TextView ticketPrice = (TextView) ViewBindings.findChildViewById(rootView, R.id.ticketPrice);
      if (ticketPrice == null) {
        break missingId;
      }

      id = R.id.ticketDate;
      TextView ticketDate = (TextView) ViewBindings.findChildViewById(rootView, R.id.ticketDate);
      if (ticketDate == null) {
        break missingId;
      }

      id = R.id.ticketIcon;
      ImageView ticketIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.ticketIcon);
      if (ticketIcon == null) {
        break missingId;
      }

      id = R.id.ticketStatus;
      TextView ticketStatus = (TextView) ViewBindings.findChildViewById(rootView, R.id.ticketStatus);
      if (ticketStatus == null) {
        break missingId;
      }

      // ticketTextData and ticketTitleData are the last two checks. A layout lacking only these
      // two still fails, and the message names ticketTextData because it is checked first.
      id = R.id.ticketTextData;
      RelativeLayout ticketTextData = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.ticketTextData);
      if (ticketTextData == null) {
        break missingId;
      }

      id = R.id.ticketTitleData;
      RelativeLayout ticketTitleData = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.ticketTitleData);
      if (ticketTitleData == null) {
        break missingId;
      }

      LinearLayout rootView1 = (LinearLayout) rootView;
      return new DialogTicketItemBinding(rootView1, ticketCard, ticketTitle, ticketSubtitle,
          ticketMenuButton, ticketPrice, ticketDate, ticketIcon, ticketStatus);
    }
    // The message uses the resource name of the id that failed. For example, when every earlier
    // view is present and ticketStatus is not, it names the ticketStatus entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
