package by.sydetro.android.troika.app.qr

import android.app.Activity
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.CaptureManager
import com.journeyapps.barcodescanner.DecoratedBarcodeView

/**
 * zxing's CaptureManager, except that a decoded code goes to [resultHandler] (the app's
 * BarcodeResultHandler) instead of being returned as the activity's result, which would finish the
 * app's one activity. The handler gets a [CheckCallback] that restarts the camera preview, which
 * the library pauses on every decoded code.
 */
class CheckingCaptureManager(activity: Activity, private val barcodeView: DecoratedBarcodeView) :
    CaptureManager(activity, barcodeView) {

    fun interface CheckCallback {
        fun resume()
    }

    var resultHandler: Function2<BarcodeResult, CheckCallback, Unit>? = null

    override fun returnResult(rawResult: BarcodeResult) {
        val handler = resultHandler ?: return super.returnResult(rawResult)
        handler(rawResult, CheckCallback { barcodeView.resume() })
    }
}
