/*
 * Binds the offer dialog: a scroll-view root with an accept button, an offer text, a RecyclerView
 * list and a web view. inflate expands R.layout.dialog_offer with no parent and checks five ids in
 * order. Several of these ids are shared with other dialogs: fourthButton holds the accept button,
 * first_bank_list the list, and web_view the web view.
 */
package by.sydetro.android.troika.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import by.sydetro.android.troika.app.R;

public final class DialogOfferBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final Button acceptButton;

  @NonNull
  public final TextView offerText;

  @NonNull
  public final RecyclerView offerList;

  @NonNull
  public final WebView offerWebView;

  public DialogOfferBinding(@NonNull ScrollView rootView, @NonNull Button acceptButton,
      @NonNull TextView offerText, @NonNull RecyclerView offerList, @NonNull WebView offerWebView) {
    this.rootView = rootView;
    this.acceptButton = acceptButton;
    this.offerText = offerText;
    this.offerList = offerList;
    this.offerWebView = offerWebView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOfferBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.dialog_offer, null, false);
    int id;
    missingId: {
      id = R.id.fourthButton;
      Button acceptButton = (Button) ViewBindings.findChildViewById(root, R.id.fourthButton);
      if (acceptButton == null) {
        break missingId;
      }

      id = R.id.offer_text;
      TextView offerText = (TextView) ViewBindings.findChildViewById(root, R.id.offer_text);
      if (offerText == null) {
        break missingId;
      }

      // offer_web_layout must exist as a LinearLayout, yet no field keeps it; its presence only
      // gates the binding.
      id = R.id.offer_web_layout;
      LinearLayout offerWebLayout = (LinearLayout) ViewBindings.findChildViewById(root, R.id.offer_web_layout);
      if (offerWebLayout == null) {
        break missingId;
      }

      id = R.id.first_bank_list;
      // Cast to the plain RecyclerView, so any RecyclerView subclass placed at first_bank_list is
      // accepted.
      RecyclerView offerList = (RecyclerView) ViewBindings.findChildViewById(root, R.id.first_bank_list);
      if (offerList == null) {
        break missingId;
      }

      // The root cast runs before the web_view lookup, so a non-ScrollView root throws
      // ClassCastException even when web_view is also missing.
      ScrollView rootScroll = (ScrollView) root;

      id = R.id.web_view;
      WebView offerWebView = (WebView) ViewBindings.findChildViewById(root, R.id.web_view);
      if (offerWebView == null) {
        break missingId;
      }

      return new DialogOfferBinding(rootScroll, acceptButton, offerText, offerList,
          offerWebView);
    }
    // For example, if only offer_text is missing, id still holds R.id.offer_text when the block is
    // left, and the message names that resource.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
