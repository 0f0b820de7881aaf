/*
 * Base fragment that connects each screen to the hosting TroikaActivity and changes its behaviour
 * by checking the fragment's concrete type. onCreate must run first: it fills the lateinit
 * mainActivity, copies the SDK and application from it, registers a back-press handler and picks
 * how NFCUtils is built. onCreateView then resets navigation, sets action bar titles from remote
 * text for the QR and custom screens, and locks the drawer on every screen but the home one.
 * onResume passes nfcUtils an on/off flag that is also chosen by type.
 */
package by.sydetro.android.troika.app.logger

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.OnBackPressedCallback
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

import by.sydetro.android.cardreader.utils.NFCUtils
import by.sydetro.android.troika.app.TroikaActivity
import by.sydetro.android.troika.app.TroikaApplication
import by.sydetro.android.troika.app.fragments.CustomFragment
import by.sydetro.android.troika.app.fragments.PaymentCardFragment
import by.sydetro.android.troika.app.fragments.PaymentStatusFragment
import by.sydetro.android.troika.app.fragments.SettingsFragment
import by.sydetro.android.troika.app.fragments.TroikaPurseFragment
import by.sydetro.android.troika.app.payment.PaymentFragment
import by.sydetro.android.troika.app.qr.QRFragment
import by.sydetro.android.troika.app.qr.QRShowFragment
import by.sydetro.android.troika.app.qr.QRStatFragment
import by.sydetro.android.troika.app.troika.TroikaFragment
import by.sydetro.android.troika.app.troikaticket.TicketFragment
import by.sydetro.android.troika.app.troikaticket.TroikaTicketFragment
import by.sydetro.android.troika.app.utils.UtilityCommon
import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.utils.Utility

import timber.log.Timber

import unnamed.ViewInspectionHelper

open class LoggerFragment(): LoggerCommonFragment() {
    lateinit var mainActivity: TroikaActivity
    lateinit var troikaApplication: TroikaApplication
    /**
     * Runtime subclass name, for example "SettingsFragment", used as the Timber tag so log lines
     * show the concrete screen.
     */
    private val currentClass = this.javaClass.simpleName

    /**
     * Only checks fragments that are one of the four ticket, purse or payment types and not a
     * TroikaFragment. If such a fragment is detached or the SDK reports it is finished, it
     * navigates up and returns false. Every other case returns true.
     */
    fun checkTransactionActive(): Boolean {
        if( (this !is TroikaFragment) && ((this is TroikaTicketFragment) || (this is TroikaPurseFragment) || (this is PaymentFragment) || (this is PaymentCardFragment))) {
            if (!isAdded || (troikaSDK.isFinished)) {
                Timber.tag("offline_read_log").d("${Utility.getCurrentThreadName()}: Transaction is finished")
                mainActivity.onSupportNavigateUp()
                return false
            }
        }
        return true
    }

    /**
     * A no-op until onBackPressedSetUp replaces it, so a back press before setup does nothing.
     */
    private var backPressAction: Runnable = Runnable {  }
    private fun onBackPressedSetUp() {
        // The settings screen only leaves when saveSettings returns true, so a failed save keeps
        // the user on that screen.
        backPressAction = when(this) {
            is TroikaFragment -> Runnable { onTroikaFragmentBackPressed() }
            is SettingsFragment -> Runnable { if (saveSettings()) onDefaultFragmentBackPressed() }
            else -> Runnable { onDefaultFragmentBackPressed() }
        }
        // Registered with this fragment as lifecycle owner, so the callback is active only while
        // the fragment is started and is dropped when it is destroyed. Being enabled, it takes the
        // back press instead of the activity's default handling.
        mainActivity.onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    Timber.tag(currentClass).d("handleOnBackPressed")
                    backPressAction.run()
                }
            }
        )
    }

    /** Back on the home screen: an open drawer closes, otherwise the app's screen closes. */
    fun onTroikaFragmentBackPressed() {
        val drawer = mainActivity.binding.drawerLayout
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START)
        } else {
            mainActivity.finish()
        }
    }

    /** Back on any other screen goes up the navigation stack. */
    fun onDefaultFragmentBackPressed() {
        mainActivity.onSupportNavigateUp()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws ClassCastException under any other activity. It must come first because
        // the SDK copy, the back handler and NFCUtils all read mainActivity.
        mainActivity = requireActivity() as  TroikaActivity
        // Copied here so checkTransactionActive and subclasses can reach the SDK through
        // troikaSDK.
        troikaSDK = mainActivity.troikaSDK
        troikaApplication = mainActivity.applicationContext as TroikaApplication
        Timber.tag(currentClass).v("onCreate")
        onBackPressedSetUp()
        // TicketFragment leaves nfcUtils unchanged. Unlisted fragments get NFCUtils with a null
        // callback.
        when(this) {
            is TroikaFragment -> {
                nfcUtils = NFCUtils(mainActivity, this)
            }
            is TroikaTicketFragment -> {
                nfcUtils = NFCUtils(mainActivity, this)
            }
            is PaymentCardFragment -> {
                nfcUtils = NFCUtils(mainActivity, this)
            }
            is PaymentStatusFragment -> {
                nfcUtils = NFCUtils(mainActivity, this)
            }
            is TicketFragment -> {
                // TicketFragment gets no NFCUtils
            }
            else -> {
                nfcUtils = NFCUtils(mainActivity, null)
            }
        }
        UtilityCommon.applyInsets(mainActivity, mainActivity.findViewById(android.R.id.content))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mainActivity.resetNavigation()
        // Not all fragments need to show an action bar
        val actionBar = mainActivity.supportActionBar
        // supportActionBar is null when the activity has no action bar, and then titles and the Up
        // button are skipped.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true) // Show the Up button in the action bar.
            actionBar.setDisplayShowTitleEnabled(true)
            Timber.tag(currentClass).v("setupActionBar. displayHomeAsUpEnabled: true, displayShowTitleEnabled: true")
            // Only these four types get a remote title here; every other type leaves the title
            // unchanged.
            when(this) {
                is QRFragment -> actionBar.title = this.getRemoteConfigText("troika_app_qr", false)
                is QRShowFragment -> actionBar.title =  this.getRemoteConfigText("troika_app_qr_show", false)
                is QRStatFragment -> actionBar.title =  this.getRemoteConfigText("troika_app_qr_stat", false)
                is CustomFragment -> actionBar.title =  this.getRemoteConfigText("nav_custom_activity_title", false)
            }
        }
        // Only the home screen can swipe the drawer open. This matches
        // onTroikaFragmentBackPressed, which is the only back handler that closes it.
        when(this) {
            is TroikaFragment -> mainActivity.binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
            else -> mainActivity.binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // TicketFragment is in this list although onCreate gives it no NFCUtils. The safe call
        // below makes this a no-op whenever nfcUtils is null.
        val doNFC = (this is TroikaFragment) || (this is TroikaTicketFragment) || (this is TicketFragment) || (this is PaymentStatusFragment) || (this is PaymentCardFragment)
        nfcUtils?.onResume(this.javaClass.simpleName, doNFC)
        Timber.tag(currentClass).d("onResume")
    }

    companion object {
        @JvmStatic
        fun excludeSystemGestures(view: View) {
            // Only acts on API 29 (Q) and higher, where it calls
            // ViewInspectionHelper.disableForceDark on the view. On older versions nothing
            // happens.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ViewInspectionHelper.disableForceDark(view)
            }
        }
    }
}
