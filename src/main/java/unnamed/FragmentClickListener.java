/*
 * Click listener bound to a CustomFragment: kind 0 triggers the main activity's navigation
 * handling, and any other kind triggers navigation and then the extra action, in that order.
 */
package unnamed;

import android.view.View;

import by.sydetro.android.troika.app.fragments.CustomFragment;
import by.sydetro.android.troika.app.fragments.CustomFragment$onCreateView$1;

public final class FragmentClickListener implements View.OnClickListener {
public final int kind;
public final CustomFragment fragment;

public FragmentClickListener(CustomFragment customFragment, int i) {
this.kind = i;
this.fragment = customFragment;
}

@Override
public final void onClick(View view) {
int i = this.kind;
CustomFragment customFragment = this.fragment;
switch (i) {
case 0:
customFragment.getMainActivity().handleNavigation();
return;
default:
int i3 = CustomFragment$onCreateView$1.$r8$clinit;
// The main activity is fetched separately for each of the two calls.
customFragment.getMainActivity().handleNavigation();
customFragment.getMainActivity().handleExtraAction();
return;
}
}
}
