/*
 * Handles the two buttons of an SDK dialog shown by a TroikaFragment: type 0 acts as the positive
 * choice, and any other type acts as the negative one. Both dismiss the activity's alert dialog
 * first and then report the choice to the SDK's DialogCallback. The positive path also shows the
 * loading indicator and asks the view model to create again for the SDK helper's current tag
 * before it reports true.
 */
package unnamed;

import android.view.View;

import by.sydetro.android.troika.app.troika.TroikaFragment;
import by.sydetro.android.troika.troikasdk.SDKService;
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper;

public final class SdkDialogClickListener implements View.OnClickListener {
    public final int type;
    public final TroikaFragment fragment;
    public final SDKService.DialogCallback callback;

    public SdkDialogClickListener(TroikaFragment fragment, SDKService.DialogCallback callback, int type) {
        this.type = type;
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0: {
                TroikaFragment fragment = this.fragment;
                SDKService.DialogCallback callback = this.callback;
                fragment.requireTroikaActivity().dismissAlertDialog();
                fragment.showLoadingIndicator(true);
                // the create type stays at its default; the held card is read again
                fragment.getViewModel().create(TroikaSDKHelper.Companion.getCurrentTag(), true);
                // True is reported only after the create request has been issued.
                callback.onDialogResult(true);
                return;
            }
            default: {
                TroikaFragment fragment = this.fragment;
                SDKService.DialogCallback callback = this.callback;
                fragment.requireTroikaActivity().dismissAlertDialog();
                // The negative path neither shows the loading indicator nor starts a create.
                callback.onDialogResult(false);
                return;
            }
        }
    }
}
