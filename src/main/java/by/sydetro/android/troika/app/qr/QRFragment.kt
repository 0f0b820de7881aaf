/*
 * Scanner screen. onCreateView builds a CheckingCaptureManager around the barcode view, hands
 * results to BarcodeResultHandler and starts decoding. The lifecycle overrides forward to that
 * manager, and their !! assumes onCreateView has already run. A menu item opens the stats screen.
 * recordScan keeps per-day pass and fail counters in preferences, which QRStatFragment displays.
 */
package by.sydetro.android.troika.app.qr

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import by.sydetro.android.troika.app.R
import by.sydetro.android.troika.app.databinding.QrFragmentBinding
import by.sydetro.android.troika.app.logger.LoggerFragment
import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper
import com.journeyapps.barcodescanner.CaptureManager
import java.util.Calendar
import java.util.Date

@Suppress("unused")
class QRFragment : LoggerFragment() {
    private var binding: QrFragmentBinding? = null
    /**
     * Public so that BarcodeResultHandler can call decode() again after its error alert.
     */
    var captureManager: CaptureManager? = null

    @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = QrFragmentBinding.inflate(layoutInflater)

        binding!!.captureInfo.text = getRemoteConfigText("captureInfo", false)
        binding!!.captureHelp.text = getRemoteConfigText("captureHelp", false)

        // The result handler is attached before decode(), so the very first scan already goes
        // through the host check.
        captureManager = CheckingCaptureManager(mainActivity, binding!!.zxingBarcodeScanner).apply {
            initializeFromIntent(mainActivity.intent, savedInstanceState)
            resultHandler = BarcodeResultHandler(this@QRFragment)
            decode()
        }

        // The torch listener updates the button's tag and icon when the torch state changes
        binding!!.flashlightSwitch.setOnClickListener { view ->
            binding!!.zxingBarcodeScanner.run {
                // A fresh listener bound to the tapped button is installed on each click. The tag
                // starts out null, so the first tap takes the setTorchOn branch.
                setTorchListener(FlashlightTorchListener(view))
                if (view.tag == "on") setTorchOff() else setTorchOn()
            }
        }

        return binding!!.root
    }

    override fun onDestroy() {
        super.onDestroy()
        captureManager!!.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        captureManager!!.onPause()
    }

    override fun onResume() {
        super.onResume()
        captureManager!!.onResume()
        // Decoding restarts on every resume, for example when returning from the show screen.
        captureManager!!.decode()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        captureManager!!.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (requireActivity() as MenuHost).addMenuProvider(object : MenuProvider {

            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.qr_menu, menu)
            }

            // Only the help item is consumed, and it opens the stats screen rather than a help
            // page.
            override fun onMenuItemSelected(menuItem: MenuItem) =
                if (menuItem.itemId == R.id.action_qr_help) {
                    findNavController().navigate(QRFragmentDirections.actionQrToQRStat())
                    true
                } else false

            override fun onPrepareMenu(menu: Menu) {
            }

        }, viewLifecycleOwner, Lifecycle.State.RESUMED)

    }

    // Counters are reset when the first stored check happened before the start of today
    fun recordScan(passed: Boolean) {
        // A stored value of 0 means no check has been recorded yet. The condition below treats it
        // as a reset.
        var firstDate = Date(DBHelper.uiPreferences.qrStatFirstCheck)
        var checkCount = DBHelper.uiPreferences.qrStatCheckCount
        var failCount = DBHelper.uiPreferences.qrStatCheckCountFalse
        val nowCalendar = Calendar.getInstance()
        // Subtracting the current hour, minute and second from now gives the start of today to the
        // second, while milliseconds are kept. For example, 14:35:20.500 becomes 00:00:00.500.
        val startDate = Calendar.getInstance().apply {
            add(Calendar.HOUR_OF_DAY, -Calendar.getInstance().get(Calendar.HOUR_OF_DAY))
            add(Calendar.MINUTE, -Calendar.getInstance().get(Calendar.MINUTE))
            add(Calendar.SECOND, -Calendar.getInstance().get(Calendar.SECOND))
        }
        // Counters restart when the first stored check falls before today. With 5 passes and 2
        // fails from yesterday, a passed scan now stores 1 and 0, and the first-check time becomes
        // now.
        if (firstDate.before(startDate.time) || firstDate.time == 0L) {
            firstDate = nowCalendar.time
            checkCount = 0
            failCount = 0
        }
        if (passed) checkCount++ else failCount++

        troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.qrStatFirstCheckKey, firstDate.time, null)
        troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.qrStatLastCheckKey, nowCalendar.time.time, null)
        troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.qrStatCheckCountKey, checkCount, null)
        troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.qrStatCheckCountFalseKey, failCount, null)
    }
}
