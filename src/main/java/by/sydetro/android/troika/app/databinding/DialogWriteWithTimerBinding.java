/*
 * Binds the write-with-timer dialog. Its LinearLayout root holds cancel and confirm buttons, a
 * container, a message, a loading bar, an included ticket-detail block, a buttons row, and a timer
 * block with a layout, a progress bar, a timer text and a hint. inflate expands
 * R.layout.dialog_write_with_timer with no parent and checks each id in order. Partway through, it
 * binds the included block with DialogTicketWithDetailBinding.bind. The first absent id, whether
 * here or inside the include, ends binding with a NullPointerException.
 */
package by.sydetro.android.troika.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import by.sydetro.android.troika.app.R;

public final class DialogWriteWithTimerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final RelativeLayout dialogContainer;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final ProgressBar loadingBar;

  /**
   * A nested binding, not a view; its own getRoot returns the included block's LinearLayout.
   */
  @NonNull
  public final DialogTicketWithDetailBinding ticketDetails;

  @NonNull
  public final LinearLayout buttonsLayout;

  /**
   * Таймер
   */
  @NonNull
  public final RelativeLayout timerLayout;

  @NonNull
  public final ProgressBar timerProgress;

  @NonNull
  public final TextView timerText;

  @NonNull
  public final TextView hintText;

  public DialogWriteWithTimerBinding(@NonNull LinearLayout rootView, @NonNull Button cancelButton,
      @NonNull Button confirmButton, @NonNull RelativeLayout dialogContainer,
      @NonNull TextView messageText, @NonNull ProgressBar loadingBar,
      @NonNull DialogTicketWithDetailBinding ticketDetails,
      @NonNull LinearLayout buttonsLayout, @NonNull RelativeLayout timerLayout,
      @NonNull ProgressBar timerProgress, @NonNull TextView timerText, @NonNull TextView hintText) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.dialogContainer = dialogContainer;
    this.messageText = messageText;
    this.loadingBar = loadingBar;
    this.ticketDetails = ticketDetails;
    this.buttonsLayout = buttonsLayout;
    this.timerLayout = timerLayout;
    this.timerProgress = timerProgress;
    this.timerText = timerText;
    this.hintText = hintText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWriteWithTimerBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.dialog_write_with_timer, null, false);
    int id;
    missingId: {
      // The buttons reuse the generic ids thirdButton and fourthButton: thirdButton becomes
      // cancelButton and fourthButton becomes confirmButton.
      id = R.id.thirdButton;
      Button cancelButton = (Button) ViewBindings.findChildViewById(root, R.id.thirdButton);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.fourthButton;
      Button confirmButton = (Button) ViewBindings.findChildViewById(root, R.id.fourthButton);
      if (confirmButton == null) {
        break missingId;
      }

      // dialogContainer comes from http_question_footer_layout and messageText from offer_text,
      // ids that the HTTP-question and offer dialogs also use.
      id = R.id.http_question_footer_layout;
      RelativeLayout containerLayout = (RelativeLayout) ViewBindings.findChildViewById(root, R.id.http_question_footer_layout);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.offer_text;
      TextView messageText = (TextView) ViewBindings.findChildViewById(root, R.id.offer_text);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(root, R.id.progressBar);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.ticketDetailsInclude;
      // Kept as a plain View because only the nested bind uses it, and that bind casts it to
      // LinearLayout.
      View ticketDetailsInclude = ViewBindings.findChildViewById(root, R.id.ticketDetailsInclude);
      if (ticketDetailsInclude == null) {
        break missingId;
      }
      // The nested bind throws its own NullPointerException, naming an id from the included
      // layout, before writeButtonsLayout and the timer views are checked. So if both an include
      // id and write_timer_text are missing, the include id is reported.
      DialogTicketWithDetailBinding ticketDetails = DialogTicketWithDetailBinding.bind(ticketDetailsInclude);

      id = R.id.writeButtonsLayout;
      LinearLayout writeButtonsLayout = (LinearLayout) ViewBindings.findChildViewById(root, R.id.writeButtonsLayout);
      if (writeButtonsLayout == null) {
        break missingId;
      }

      id = R.id.write_timer_layout;
      RelativeLayout writeTimerLayout = (RelativeLayout) ViewBindings.findChildViewById(root, R.id.write_timer_layout);
      if (writeTimerLayout == null) {
        break missingId;
      }

      id = R.id.write_timer_progress;
      ProgressBar writeTimerProgress = (ProgressBar) ViewBindings.findChildViewById(root, R.id.write_timer_progress);
      if (writeTimerProgress == null) {
        break missingId;
      }

      id = R.id.write_timer_text;
      TextView writeTimerText = (TextView) ViewBindings.findChildViewById(root, R.id.write_timer_text);
      if (writeTimerText == null) {
        break missingId;
      }

      // hintText is filled from write_timer_text_warning.
      id = R.id.write_timer_text_warning;
      TextView writeTimerTextWarning = (TextView) ViewBindings.findChildViewById(root, R.id.write_timer_text_warning);
      if (writeTimerTextWarning == null) {
        break missingId;
      }

      // The root cast to LinearLayout runs only after every lookup, including the nested bind, has
      // succeeded.
      return new DialogWriteWithTimerBinding((LinearLayout) root, cancelButton, confirmButton,
          containerLayout, messageText, progressBar, ticketDetails, writeButtonsLayout,
          writeTimerLayout, writeTimerProgress, writeTimerText, writeTimerTextWarning);
    }
    // Reached only by a break in this method. A failure inside the nested bind throws from there
    // and never reaches this line.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
