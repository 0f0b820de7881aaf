package unnamed

import android.view.View
import by.sydetro.android.troika.app.fragments.TroikaPurseFragment

class PurseClickHandler: View.OnClickListener {

    val type: Int;
    val label: String?;
    val value: String?;
    val boolFlag: Boolean;
    val activityRef: TroikaPurseFragment;

    public constructor(activity: TroikaPurseFragment, String1: String?, String2: String?, boolVar: Boolean, type: Int) {
        this.type = type;
        activityRef = activity;
        label = String1;
        value = String2;
        boolFlag = boolVar;
    }

    override fun onClick(btn1: View?) {
        // Every type runs the same action.
        var activity: TroikaPurseFragment = activityRef;
        val str1= label;
        val str2= value;
        // label must be non-null or the !! throws NullPointerException on click; value may be
        // null.
        activity.showHttpQuestion(str1!!, str2 ?: "", boolFlag);
    }
}
