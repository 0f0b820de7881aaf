/*
 * Fills three widget fields of an OfferFragment from a view tree and clears them again on unbind.
 * The constructor must run first, and unbind may run only once.
 */
package by.sydetro.android.troika.app.offer;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import by.sydetro.android.troika.app.R;

public class OfferFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value afterwards marks this binding as cleared.
   */
  private OfferFragment target;

  public OfferFragment_ViewBinding(OfferFragment target, View source) {
    this.target = target;

    // Each field gets what Utils.b returns for its resource id, and the quoted string names that
    // field.
    target.mTroika_app_offer_content = Utils.b(source, R.id.troika_app_offer_content, "field 'mTroika_app_offer_content'", WebView.class);
    target.mTroika_app_offer_confirm = Utils.b(source, R.id.troika_app_offer_confirm, "field 'mTroika_app_offer_confirm'", Switch.class);
    target.mProgressBar = Utils.b(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    OfferFragment target = this.target;
    // A second unbind fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTroika_app_offer_content = null;
    target.mTroika_app_offer_confirm = null;
    target.mProgressBar = null;
  }
}
