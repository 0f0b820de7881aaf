/*
 * Binds the detailed ticket view. Its LinearLayout root holds a title, a details block of number,
 * date, time and price values, and a footer block. It also holds status and code texts, a QR
 * image, a hint, an action button, note and info texts, and a label with its value. Only bind
 * exists, and DialogWriteWithTimerBinding calls it on an included view. bind checks eighteen ids
 * in order and builds the binding only when all are present; ticketCard and
 * relative_layout_note_text must exist but are not kept.
 */
package by.sydetro.android.troika.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import by.sydetro.android.troika.app.R;

public final class DialogTicketWithDetailBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout detailsLayout;

  @NonNull
  public final TextView numberText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final LinearLayout footerLayout;

  /**
   * Filled from the view with id ticketPrice, the same id DialogTicketItemBinding uses for its
   * price text, so the field name and the id differ.
   */
  @NonNull
  public final TextView statusText;

  /**
   * Filled from the view with id ticketDate.
   */
  @NonNull
  public final TextView codeText;

  /**
   * Filled from the view with id ticketIcon, which must be an ImageView.
   */
  @NonNull
  public final ImageView qrImage;

  /**
   * Filled from the view with id ticketStatus.
   */
  @NonNull
  public final TextView hintText;

  /**
   * Filled from the view with id button_gray_long.
   */
  @NonNull
  public final Button actionButton;

  @NonNull
  public final TextView noteText;

  @NonNull
  public final TextView infoText;

  /**
   * Filled from ticketLabel; amountText below comes from ticketValue.
   */
  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView amountText;

  /**
   * Twelve of the arguments are TextViews, so swapping two of them still compiles but binds the
   * wrong view. Keep the argument order the same as the field declarations.
   */
  public DialogTicketWithDetailBinding(@NonNull LinearLayout rootView,
      @NonNull TextView titleText, @NonNull LinearLayout detailsLayout,
      @NonNull TextView numberText, @NonNull TextView dateText, @NonNull TextView timeText,
      @NonNull TextView priceText, @NonNull LinearLayout footerLayout, @NonNull TextView statusText,
      @NonNull TextView codeText, @NonNull ImageView qrImage, @NonNull TextView hintText,
      @NonNull Button actionButton, @NonNull TextView noteText, @NonNull TextView infoText,
      @NonNull TextView labelText, @NonNull TextView amountText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.detailsLayout = detailsLayout;
    this.numberText = numberText;
    this.dateText = dateText;
    this.timeText = timeText;
    this.priceText = priceText;
    this.footerLayout = footerLayout;
    this.statusText = statusText;
    this.codeText = codeText;
    this.qrImage = qrImage;
    this.hintText = hintText;
    this.actionButton = actionButton;
    this.noteText = noteText;
    this.infoText = infoText;
    this.labelText = labelText;
    this.amountText = amountText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  /**
   * rootView must be the included layout's LinearLayout root, and every lookup searches beneath
   * it.
   */
  @NonNull
  public static DialogTicketWithDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dialog_title_text;
      TextView dialogTitleText = (TextView) ViewBindings.findChildViewById(rootView, R.id.dialog_title_text);
      if (dialogTitleText == null) {
        break missingId;
      }

      // ticketCard is required but not kept. The values below are found from the root, not through
      // the card.
      id = R.id.ticketCard;
      CardView ticketCard = (CardView) ViewBindings.findChildViewById(rootView, R.id.ticketCard);
      if (ticketCard == null) {
        break missingId;
      }

      id = R.id.ticketDetailsLayout;
      LinearLayout ticketDetailsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.ticketDetailsLayout);
      if (ticketDetailsLayout == null) {
        break missingId;
      }

      id = R.id.ticketNumberValue;
      TextView ticketNumberValue = (TextView) ViewBindings.findChildViewById(rootView, R.id.ticketNumberValue);
      if (ticketNumberValue == null) {
        break missingId;
      }

      id = R.id.ticketDateValue;
      TextView ticketDateValue = (TextView) ViewBindings.findChildViewById(rootView, R.id.ticketDateValue);
      if (ticketDateValue == null) {
        break missingId;
      }

      id = R.id.ticketTimeValue;
      TextView ticketTimeValue = (TextView) ViewBindings.findChildViewById(rootView, R.id.ticketTimeValue);
      if (ticketTimeValue == null) {
        break missingId;
      }

      id = R.id.ticketPriceValue;
      TextView ticketPriceValue = (TextView) ViewBindings.findChildViewById(rootView, R.id.ticketPriceValue);
      if (ticketPriceValue == null) {
        break missingId;
      }

      id = R.id.ticketFooterLayout;
      LinearLayout ticketFooterLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.ticketFooterLayout);
      if (ticketFooterLayout == null) {
        break missingId;
      }

      // From here on, the ids ticketPrice, ticketDate, ticketIcon and ticketStatus are shared with
      // the ticket item layout. Here they fill the status, code, QR and hint fields.
      id = R.id.ticketPrice;
      TextView ticketStatusValue = (TextView) ViewBindings.findChildViewById(rootView, R.id.ticketPrice);
      if (ticketStatusValue == null) {
        break missingId;
      }

      id = R.id.ticketDate;
      TextView ticketCodeValue = (TextView) ViewBindings.findChildViewById(rootView, R.id.ticketDate);
      if (ticketCodeValue == null) {
        break missingId;
      }

      id = R.id.ticketIcon;
      ImageView ticketQRImage = (ImageView) ViewBindings.findChildViewById(rootView, R.id.ticketIcon);
      if (ticketQRImage == null) {
        break missingId;
      }

      id = R.id.ticketStatus;
      TextView ticketClickHintText = (TextView) ViewBindings.findChildViewById(rootView, R.id.ticketStatus);
      if (ticketClickHintText == null) {
        break missingId;
      }

      id = R.id.button_gray_long;
      Button buttonGrayLong = (Button) ViewBindings.findChildViewById(rootView, R.id.button_gray_long);
      if (buttonGrayLong == null) {
        break missingId;
      }

      // relative_layout_note_text is only checked for presence; note_text below is found from the
      // root, not inside it.
      id = R.id.relative_layout_note_text;
      RelativeLayout relativeLayoutNoteText = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.relative_layout_note_text);
      if (relativeLayoutNoteText == null) {
        break missingId;
      }

      id = R.id.note_text;
      TextView noteText = (TextView) ViewBindings.findChildViewById(rootView, R.id.note_text);
      if (noteText == null) {
        break missingId;
      }

      id = R.id.infoText;
      TextView infoText = (TextView) ViewBindings.findChildViewById(rootView, R.id.infoText);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.ticketLabel;
      TextView ticketLabel = (TextView) ViewBindings.findChildViewById(rootView, R.id.ticketLabel);
      if (ticketLabel == null) {
        break missingId;
      }

      id = R.id.ticketValue;
      TextView ticketValue = (TextView) ViewBindings.findChildViewById(rootView, R.id.ticketValue);
      if (ticketValue == null) {
        break missingId;
      }

      // The cast comes after all eighteen lookups, so a missing id is always reported before a
      // wrong root type.
      LinearLayout rootView1 = (LinearLayout) rootView;
      return new DialogTicketWithDetailBinding(rootView1, dialogTitleText, ticketDetailsLayout,
          ticketNumberValue, ticketDateValue, ticketTimeValue, ticketPriceValue, ticketFooterLayout,
          ticketStatusValue, ticketCodeValue, ticketQRImage, ticketClickHintText, buttonGrayLong,
          noteText, infoText, ticketLabel, ticketValue);
    }
    // For example, if the layout has every view except infoText, id holds R.id.infoText here and
    // the message ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
