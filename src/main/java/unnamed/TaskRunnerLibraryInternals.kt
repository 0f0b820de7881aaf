package unnamed

import com.facebook.FacebookSdk
import com.facebook.appevents.ml.ModelManager
import com.facebook.appevents.suggestedevents.FeatureExtractor
import com.facebook.appevents.suggestedevents.PredictionHistoryManager
import com.facebook.appevents.suggestedevents.ViewOnClickListener
import com.facebook.internal.Utility
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import org.json.JSONObject
import java.util.Locale

/**
 * The library-internal parts of [TaskRunner] (Facebook suggested events), moved aside verbatim.
 * The real libraries never call these; the file stays out of the build (build/outside-build.txt).
 */
class TaskRunnerLibraryInternals(private val type: Int, private val first: Any, private val second: Any, private val third: Any, private val fourth: Any) :
    Runnable {
    override fun run() {
        when (type) {
            1 -> {
                val `object` = first as JSONObject
                val buttonText = second as String
                val listener = third as ViewOnClickListener
                val viewName = fourth as String
                if (!CrashShieldHandler.b(ViewOnClickListener::class.java)) {
                    try {
                        try {
                            val appName = Utility.n(FacebookSdk.a()).lowercase(Locale.getDefault())
                            val features = FeatureExtractor.a(appName, `object`)
                            val textFeature = FeatureExtractor.c(buttonText, listener.d, appName)
                            // Without features nothing is predicted and nothing is recorded in
                            // history.
                            if (features != null) {
                                val predictions = ModelManager.f(
                                    ModelManager.Task.MTML_APP_EVENT_PREDICTION,
                                    arrayOf(features),
                                    arrayOf(textFeature)
                                )
                                if (predictions != null) {
                                    // Only the first prediction is read, since exactly one feature
                                    // row was sent.
                                    val predictedEvent = predictions[0]
                                    PredictionHistoryManager.a(viewName, predictedEvent)
                                    // Every prediction is recorded in history, including "other",
                                    // but only other values reach ViewOnClickListener.Companion.c.
                                    if (predictedEvent != "other") {
                                        ViewOnClickListener.Companion.c(predictedEvent, buttonText, features)
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            // prediction failures are ignored
                        }
                    } catch (e: Throwable) {
                        // Exceptions are already swallowed by the inner catch, so only Errors get
                        // this far.
                        CrashShieldHandler.a(ViewOnClickListener::class.java, e)
                    }
                }
            }
        }
    }
}
