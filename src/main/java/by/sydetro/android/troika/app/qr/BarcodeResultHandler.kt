/*
 * Checks each decoded barcode against an allow-list of hosts before opening it. The scanned text
 * is parsed as a URL, and its host is matched against the comma-separated "qr_certificate_hosts"
 * remote-config value. On a match it navigates to the show screen, records a passed scan and logs
 * the host. Every failure lands in the single catch block: malformed text, an unlisted host
 * (signalled by the thrown "Trigger reset" exception) or an error while navigating. That block
 * shows an alert whose OK button restarts decoding, logs the failure, records a failed scan and
 * resumes the check callback.
 */
package by.sydetro.android.troika.app.qr

import android.os.Bundle
import androidx.navigation.fragment.findNavController
import by.sydetro.android.troika.app.utils.LogUtils
import com.journeyapps.barcodescanner.BarcodeResult
import java.net.URL

class BarcodeResultHandler(val fragment: QRFragment) :
    Function2<BarcodeResult, CheckingCaptureManager.CheckCallback, Unit> {

    override fun invoke(result: BarcodeResult, callback: CheckingCaptureManager.CheckCallback) {
        var value = result.result.text
        try {
            val url = URL(value)
            listOf(
                *fragment.getRemoteConfigText("qr_certificate_hosts", false)
                    .split(",".toRegex())
                    .dropLastWhile { it.isEmpty() }
                    .toTypedArray()
            ).contains(url.host).let { passed ->
                if (passed) {
                    // The full scanned text, not just the host, becomes the "host" navigation
                    // argument that QRShowFragment loads.
                    fragment.findNavController()
                        .navigate(QRFragmentDirections.actionQrToShow(value))
                    fragment.recordScan(true)
                    // This bundle is the result of the let and becomes the analytics parameters in
                    // the next call.
                    Bundle().apply { putString("value", url.host) }
                } else throw RuntimeException("Trigger reset")
            }
                .let {
                    LogUtils.logAnalyticsEvent(
                        fragment.mainActivity,
                        it,
                        "Check pass",
                        "check_pass"
                    )
                }
        } catch (e: Exception) {
            // The alert's OK handler calls decode() on the capture manager again so that scanning
            // restarts.
            fragment.mainActivity.showAlertDialog(
                fragment.getRemoteConfigText("troika_app_error", false), null,
                fragment.getRemoteConfigText("qr_certificate_error", false),
                fragment.getOkLabel(),
                { _, _ ->
                    fragment.captureManager?.decode()
                }, null, null, null, null, 0
            )
            // The failure log keeps only the host when the text parses as a URL. Text such as
            // "hello" throws MalformedURLException and is logged as it is.
            value = try {
                URL(value).host
            } catch (e: Exception) {
                value
            }
            Bundle().apply { putString("error_value", value) }.let {
                LogUtils.logAnalyticsEvent(fragment.mainActivity, it, "Check pass fail", "check_pass_fail")
            }
            fragment.recordScan(false)
            // Resuming the callback is the last step on the failure path. The success path never
            // calls it.
            callback.resume()
        }
    }
}
