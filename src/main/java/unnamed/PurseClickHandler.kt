package unnamed

import android.view.View
import by.sydetro.android.troika.app.fragments.TroikaPurseFragment

class PurseClickHandler: View.OnClickListener {

    val type: Int;
    val title: String?;
    val message: String?;
    val forceAutoDark: Boolean;
    val fragment: TroikaPurseFragment;

    public constructor(fragment: TroikaPurseFragment, title: String?, message: String?, forceAutoDark: Boolean, type: Int) {
        this.type = type;
        this.fragment = fragment;
        this.title = title;
        this.message = message;
        this.forceAutoDark = forceAutoDark;
    }

    override fun onClick(v: View?) {
        // Every type runs the same action.
        // title must be non-null or the !! throws NullPointerException on click; message may be
        // null.
        fragment.showHttpQuestion(title!!, message ?: "", forceAutoDark);
    }
}
