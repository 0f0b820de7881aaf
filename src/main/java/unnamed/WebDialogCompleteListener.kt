/*
 * Sets a result on the activity that hosts a FacebookDialogFragment when its WebDialog completes,
 * then finishes that activity. Type 0 builds the result through NativeProtocol from the activity's
 * starting intent: RESULT_OK without an exception and RESULT_CANCELED with one. Any other type
 * ignores the exception and sets RESULT_OK with the bundle's extras.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.facebook.FacebookException
import com.facebook.internal.FacebookDialogFragment
import com.facebook.internal.NativeProtocol
import com.facebook.internal.WebDialog

class WebDialogCompleteListener : WebDialog.OnCompleteListener {
    val type: Int;
    val ref: FacebookDialogFragment;

    public constructor(fragment: FacebookDialogFragment, type: Int) {
        this.type = type;
        ref = fragment;
    }

    override fun onComplete(bundle: Bundle?, acceptException: FacebookException?) {
        if(type == 0) {
            var webDialog: FacebookDialogFragment = ref;
            val activity: Activity? = webDialog.getActivity();
            // When the fragment is detached, getActivity is null, so no result is set and nothing
            // finishes.
            activity?.let {
                val intent: Intent = activity.intent;
                if(acceptException == null){
                    activity.setResult(Activity.RESULT_OK, NativeProtocol.createProtocolResultIntent(intent, bundle, acceptException));
                }
                else{
                    activity.setResult(Activity.RESULT_CANCELED, NativeProtocol.createProtocolResultIntent(intent, bundle, acceptException));
                }
                activity.finish();
            }
        }
        else {
            var fragment: FacebookDialogFragment = ref;
            val activity: Activity? = fragment.getActivity();
            activity?.let {
                val intent: Intent = Intent();
                // A null bundle gives an intent with no extras.
                intent.putExtras(bundle ?: Bundle());
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        }
    }
}
