/*
 * Connects a TroikaTicketActivity to its layout: the constructor keeps the activity and sets its
 * toolbar and container fields from the source view, and unbind sets them back to null so the
 * activity holds no view references.
 */
package by.sydetro.android.troika.app.troikaticket;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import by.sydetro.android.troika.app.R;

/**
 * Butter Knife view binding for {@link TroikaTicketActivity}
 */
public class TroikaTicketActivity_ViewBinding implements Unbinder {

    private TroikaTicketActivity target;

    public TroikaTicketActivity_ViewBinding(TroikaTicketActivity target, View source) {
        this.target = target;
        target.mToolbar = Utils.b(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mContainer = Utils.b(source, R.id.container, "field 'mContainer'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        TroikaTicketActivity target = this.target;
        // Reaching here with no target means the bindings were already cleared, which is treated
        // as an error.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mContainer = null;
    }

}
