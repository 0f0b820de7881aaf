package unnamed

import ru.rustore.sdk.core.feature.model.FeatureAvailabilityResult
import ru.rustore.sdk.core.tasks.OnFailureListener
import ru.rustore.sdk.core.tasks.OnSuccessListener
import ru.rustore.sdk.core.tasks.Task

/**
 * Turns the push client's availability check (a Task<Unit>) into a FeatureAvailabilityResult:
 * success means available, a failure unavailable with its cause (PushServiceGeneral).
 */
class TaskResultListener(private val provider: Task.ResultProvider<FeatureAvailabilityResult>) :
    OnSuccessListener<Unit>, OnFailureListener {

    override fun onSuccess(result: Unit) {
        provider.setResult(FeatureAvailabilityResult.Available)
    }

    override fun onFailure(throwable: Throwable) {
        provider.setResult(FeatureAvailabilityResult.Unavailable(throwable))
    }
}
