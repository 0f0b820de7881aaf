/*
 * Fills the text, list and progress-bar fields of a PaymentFragment from a root view and nulls all
 * three on unbind, so the fragment holds none of them afterwards.
 */
package by.sydetro.android.troika.app.payment;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import by.sydetro.android.troika.app.R;

public class PaymentFragment_ViewBinding implements Unbinder {
  private PaymentFragment target;

  public PaymentFragment_ViewBinding(PaymentFragment target, View source) {
    this.target = target;

    // Field names differ from their ids here (textInfo comes from text_view_payment), so renaming
    // either side means editing this line too.
    target.textInfo = Utils.b(source, R.id.text_view_payment, "field 'textInfo'", TextView.class);
    target.recyclerView = Utils.b(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.b(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    PaymentFragment target = this.target;
    // Throws on a second call, since the first one left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textInfo = null;
    target.recyclerView = null;
    target.progressBar = null;
  }
}
