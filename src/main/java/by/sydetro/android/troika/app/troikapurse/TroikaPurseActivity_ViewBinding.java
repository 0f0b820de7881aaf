/*
 * Connects a TroikaPurseActivity to its layout: the constructor stores the activity and fills its
 * toolbar and container fields from the source view, and unbind later clears both. The constructor
 * runs first, and unbind may succeed only once per binding.
 */
package by.sydetro.android.troika.app.troikapurse;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import by.sydetro.android.troika.app.R;

/**
 * Butter Knife view binding for {@link TroikaPurseActivity}
 */
public class TroikaPurseActivity_ViewBinding implements Unbinder {

    private TroikaPurseActivity target;

    public TroikaPurseActivity_ViewBinding(TroikaPurseActivity target, View source) {
        this.target = target;
        target.mToolbar = Utils.b(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mContainer = Utils.b(source, R.id.container, "field 'mContainer'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        TroikaPurseActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the stored reference first makes any repeat call hit the exception above.
        this.target = null;

        target.mToolbar = null;
        target.mContainer = null;
    }

}
