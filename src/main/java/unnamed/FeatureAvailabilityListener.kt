/*
 * Serves as both the success and the failure listener for a feature-availability check, and
 * neither result type nor a failure leads to any action.
 */
package unnamed

import by.sydetro.android.troika.app.push.PushServiceGeneral
import ru.rustore.sdk.core.feature.model.FeatureAvailabilityResult
import ru.rustore.sdk.core.tasks.OnFailureListener
import ru.rustore.sdk.core.tasks.OnSuccessListener

class FeatureAvailabilityListener(val service: PushServiceGeneral):OnSuccessListener<FeatureAvailabilityResult>, OnFailureListener {


    /**
     * Failures are swallowed: the throwable is neither logged nor rethrown.
     */
    override fun onFailure(throwable: Throwable) {
    }

    override fun onSuccess(result: FeatureAvailabilityResult) {
        // Both outcomes are accepted without further action
        when (result) {
            FeatureAvailabilityResult.Available ->{

            }
            is FeatureAvailabilityResult.Unavailable -> {

            }
        }
    }
}
