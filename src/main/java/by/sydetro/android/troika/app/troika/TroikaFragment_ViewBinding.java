/*
 * Binds the attach-card message text and the progress bar of a TroikaFragment from a root view and
 * clears both on unbind, which may run only once.
 */
package by.sydetro.android.troika.app.troika;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import by.sydetro.android.troika.app.R;

public class TroikaFragment_ViewBinding implements Unbinder {
  private TroikaFragment target;

  public TroikaFragment_ViewBinding(TroikaFragment target, View source) {
    this.target = target;

    target.mAttachCardMessageView = Utils.b(source, R.id.troika_app_attach_card_message, "field 'mAttachCardMessageView'", TextView.class);
    // The field is mProgressBarView, fed from id progressBar, whereas the other bindings of that
    // id store it in a field named mProgressBar.
    target.mProgressBarView = Utils.b(source, R.id.progressBar, "field 'mProgressBarView'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    TroikaFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAttachCardMessageView = null;
    target.mProgressBarView = null;
  }
}
