/*
 * Binds the HTTP-question dialog layout. Its scroll-view root holds four buttons, an info
 * ConstraintLayout, a progress bar, a web view and a footer RelativeLayout. inflate expands
 * R.layout.dialog_http_question without a parent, then checks ten ids in a fixed order inside a
 * labeled block. It breaks out on the first null so the shared error path can name that id. Two of
 * the checked views, http_question_progress_layout and wv_layout, must exist but are kept in no
 * field.
 */
package by.sydetro.android.troika.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import by.sydetro.android.troika.app.R;

public final class DialogHttpQuestionBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final Button firstButton;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final Button thirdButton;

  @NonNull
  public final Button fourthButton;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final WebView webView;

  @NonNull
  public final RelativeLayout footerLayout;

  /**
   * Argument order follows the field order, not the lookup order: the info layout comes sixth and
   * the footer last, though inflate finds the footer before the info layout.
   */
  public DialogHttpQuestionBinding(@NonNull ScrollView rootView, @NonNull Button firstButton,
      @NonNull Button secondButton, @NonNull Button thirdButton, @NonNull Button fourthButton,
      @NonNull ConstraintLayout contentLayout, @NonNull ProgressBar progressBar,
      @NonNull WebView webView, @NonNull RelativeLayout footerLayout) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.fourthButton = fourthButton;
    this.contentLayout = contentLayout;
    this.progressBar = progressBar;
    this.webView = webView;
    this.footerLayout = footerLayout;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHttpQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root has no container layout params, and this binding never
    // attaches it.
    View root = inflater.inflate(R.layout.dialog_http_question, null, false);
    int id;
    missingId: {
      // The four buttons use the generic ids firstButton through fourthButton. The offer and
      // write-with-timer bindings use some of these same ids for their own views.
      id = R.id.firstButton;
      Button firstButton = (Button) ViewBindings.findChildViewById(root, R.id.firstButton);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.secondButton;
      Button secondButton = (Button) ViewBindings.findChildViewById(root, R.id.secondButton);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.thirdButton;
      Button thirdButton = (Button) ViewBindings.findChildViewById(root, R.id.thirdButton);
      if (thirdButton == null) {
        break missingId;
      }

      id = R.id.fourthButton;
      Button fourthButton = (Button) ViewBindings.findChildViewById(root, R.id.fourthButton);
      if (fourthButton == null) {
        break missingId;
      }

      id = R.id.http_question_footer_layout;
      RelativeLayout httpQuestionFooterLayout = (RelativeLayout) ViewBindings.findChildViewById(root, R.id.http_question_footer_layout);
      if (httpQuestionFooterLayout == null) {
        break missingId;
      }

      id = R.id.http_question_info_layout;
      ConstraintLayout httpQuestionInfoLayout = (ConstraintLayout) ViewBindings.findChildViewById(root, R.id.http_question_info_layout);
      if (httpQuestionInfoLayout == null) {
        break missingId;
      }

      // http_question_progress_layout must be present, but no field keeps it; callers get only the
      // progress bar found below.
      id = R.id.http_question_progress_layout;
      ConstraintLayout httpQuestionProgressLayout = (ConstraintLayout) ViewBindings.findChildViewById(root, R.id.http_question_progress_layout);
      if (httpQuestionProgressLayout == null) {
        break missingId;
      }

      // progressBar is searched from the root, not inside http_question_progress_layout, so any
      // descendant with that id is accepted.
      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(root, R.id.progressBar);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebView webView = (WebView) ViewBindings.findChildViewById(root, R.id.web_view);
      if (webView == null) {
        break missingId;
      }

      // wv_layout is checked only for presence, but a missing one still aborts binding.
      id = R.id.wv_layout;
      RelativeLayout wvLayout = (RelativeLayout) ViewBindings.findChildViewById(root, R.id.wv_layout);
      if (wvLayout == null) {
        break missingId;
      }

      // contentLayout is filled from http_question_info_layout and footerLayout from
      // http_question_footer_layout.
      // Same-typed layout arguments swapped here would still compile. The root cast runs only
      // after all ten lookups pass, so a missing ID is reported before a wrong root type.
      return new DialogHttpQuestionBinding((ScrollView) root, firstButton, secondButton,
          thirdButton, fourthButton, httpQuestionInfoLayout, progressBar, webView,
          httpQuestionFooterLayout);
    }
    // For example, with every id up to progressBar present but web_view absent, id was last set to
    // R.id.web_view and the message names it.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
