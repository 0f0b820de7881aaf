/*
 * Connects a TroikaPurseFragment to its view: the constructor stores the fragment and fills its
 * loading, purse and button layout fields from the source view by resource id, and unbind clears
 * the same three fields. Unbind may run once; a second call throws.
 */
package by.sydetro.android.troika.app.troikapurse;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import by.sydetro.android.troika.app.R;

/**
 * Butter Knife view binding for {@link TroikaPurseFragment}
 */
public class TroikaPurseFragment_ViewBinding implements Unbinder {

    private TroikaPurseFragment target;

    public TroikaPurseFragment_ViewBinding(TroikaPurseFragment target, View source) {
        this.target = target;
        target.mLoadingLayout = Utils.b(source, R.id.loading_layout, "field 'mLoadingLayout'", ConstraintLayout.class);
        target.mPurseLayout = Utils.b(source, R.id.purse_layout, "field 'mPurseLayout'", ConstraintLayout.class);
        target.mButtonLayout = Utils.b(source, R.id.button_layout, "field 'mButtonLayout'", CardView.class);
    }

    @Override
    public void unbind() {
        TroikaPurseFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the stored reference marks the binding spent, so only the first unbind call
        // succeeds.
        this.target = null;

        target.mLoadingLayout = null;
        target.mPurseLayout = null;
        target.mButtonLayout = null;
    }

}
