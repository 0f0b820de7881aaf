/*
 * Displays the scan statistics that QRFragment.recordScan stores: the first and last check times,
 * the total number of checks and the number of failures. Each label's text is produced by
 * formatRemoteText, using the preference key's name together with its value.
 */
package by.sydetro.android.troika.app.qr

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import by.sydetro.android.troika.app.databinding.QrStatFragmentBinding
import by.sydetro.android.troika.app.logger.LoggerFragment
import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper
import java.text.SimpleDateFormat
import java.util.Date

@Suppress("unused")
class QRStatFragment : LoggerFragment() {
    private var binding: QrStatFragmentBinding? = null

    @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = QrStatFragmentBinding.inflate(layoutInflater)

        // The date pattern comes from remote config, and the fragment's locale is used to format
        // it.
        val dateFormatter = SimpleDateFormat(getRemoteConfigText("full_time_format", false), locale)
        // When nothing has been recorded yet, the stored 0 formats as the epoch date.
        val firstDate = Date(DBHelper.uiPreferences.qrStatFirstCheck)
        val lastDate = Date(DBHelper.uiPreferences.qrStatLastCheck)
        val checkCount = DBHelper.uiPreferences.qrStatCheckCount
        val failCount = DBHelper.uiPreferences.qrStatCheckCountFalse

        with(binding!!) {
            firstDateText.text = formatRemoteText(
                PreferenceHelper.PreferencesKeys.qrStatFirstCheckKey.name,
                dateFormatter.format(firstDate)
            )
            lastDateText.text = formatRemoteText(
                PreferenceHelper.PreferencesKeys.qrStatLastCheckKey.name,
                dateFormatter.format(lastDate)
            )

            // The total counts passes plus fails. With 5 passed and 2 failed checks it shows 7,
            // while the fails line shows 2.
            checksText.text = formatRemoteText(
                PreferenceHelper.PreferencesKeys.qrStatCheckCountKey.name,
                checkCount + failCount
            )
            failsText.text = formatRemoteText(PreferenceHelper.PreferencesKeys.qrStatCheckCountFalseKey.name, failCount)

            infoText.text = getRemoteConfigText("qrStatInfo", false)
        }

        return binding!!.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // The binding is cleared when the fragment is destroyed.
        binding = null
    }
}
