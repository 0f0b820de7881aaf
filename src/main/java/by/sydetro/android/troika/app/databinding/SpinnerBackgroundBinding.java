/*
 * Implements ViewBinding with no fields; getRoot returns null instead of a view.
 */
package by.sydetro.android.troika.app.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class SpinnerBackgroundBinding implements ViewBinding {
    @Override
    public final View getRoot() {
        return null;
    }
}
