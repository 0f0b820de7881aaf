/*
 * Connects a TroikaTicketFragment to its view: the constructor keeps the fragment and sets its
 * view pager and tab layout fields from the source view by resource id, and unbind nulls both
 * fields.
 */
package by.sydetro.android.troika.app.troikaticket;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import by.sydetro.android.troika.app.R;

import com.google.android.material.tabs.TabLayout;

/**
 * Butter Knife view binding for {@link TroikaTicketFragment}
 */
public class TroikaTicketFragment_ViewBinding implements Unbinder {

    private TroikaTicketFragment target;

    public TroikaTicketFragment_ViewBinding(TroikaTicketFragment target, View source) {
        this.target = target;
        target.viewPager = Utils.b(source, R.id.pager, "field 'viewPager'", ViewPager.class);
        target.tabLayout = Utils.b(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    }

    @Override
    public void unbind() {
        // Reading the target into a local lets the field be cleared before the fragment's fields
        // are reset; a second unbind call then throws.
        TroikaTicketFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.tabLayout = null;
    }

}
