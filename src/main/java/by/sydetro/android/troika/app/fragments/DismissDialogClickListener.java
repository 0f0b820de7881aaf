/*
 * Dialog button handler that dismisses the clicked dialog, whichever button was pressed.
 */
package by.sydetro.android.troika.app.fragments;

import android.content.DialogInterface;

public final class DismissDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
