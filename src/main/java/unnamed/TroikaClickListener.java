/*
 * Handles a click in a TroikaFragment's dialog: any positive kind first shows the loading
 * indicator and asks the view model to create for the default target with CreateType.Close, and
 * then every kind dismisses the dialog controller.
 */
package unnamed;

import android.view.View;

import by.sydetro.android.troika.app.troika.TroikaFragment;
import by.sydetro.android.troika.troikasdk.CreateType;
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper;

public final class TroikaClickListener implements View.OnClickListener {
    public final TroikaFragment fragment;
    public final int kind;

    public TroikaClickListener(int kind, TroikaFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        TroikaFragment fragment = this.fragment;
        // Zero and negative kinds skip the create and only dismiss the dialog.
        if (this.kind > 0) {
            fragment.showLoadingIndicator(true);
            fragment.getViewModel().create(TroikaSDKHelper.DEFAULT_TARGET, true, CreateType.Close);
        }

        fragment.getDialogController().dismiss();
    }
}
