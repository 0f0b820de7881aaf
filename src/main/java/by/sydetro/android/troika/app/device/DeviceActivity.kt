/*
 * Hosts the device-information screen. onCreate inflates the layout, runs the Utility setup,
 * configures the toolbar, then creates a DeviceFragment and calls attachFragment. attachFragment
 * builds a DeviceComponent from an application module and a presenter module that wraps the
 * fragment, and injects the activity and the fragment. Only after that does it commit the fragment
 * into the container, so the fragment field must be assigned before attachFragment runs.
 */
package by.sydetro.android.troika.app.device

import android.os.Bundle
import android.view.View
import androidx.test.espresso.idling.CountingIdlingResource
import by.sydetro.android.troika.app.TroikaApplicationModule
import by.sydetro.android.troika.app.databinding.DeviceActivityBinding
import by.sydetro.android.troika.app.logger.LoggerActivity
import by.sydetro.android.troika.app.utils.Utility
import com.google.android.material.R

class DeviceActivity : LoggerActivity() {

    // idling resource for UI tests
    private val idlingResource by lazy {
        // Named after the activity's simple class name, and created only on first access.
        CountingIdlingResource(DeviceActivity::class.java.simpleName)
    }

    /**
     * No-op callbacks handed to Utility.setupView for the back, menu and help actions.
     */
    companion object {
        @JvmStatic
        private fun onBackClicked() {}

        @JvmStatic
        private fun onMenuClicked() {}

        @JvmStatic
        private fun onHelpClicked() {}
    }


    private lateinit var fragment: DeviceFragment
    lateinit var presenter: DevicePresenter

    // builds the device component, injects this activity and the fragment, then shows the fragment
    private fun attachFragment() {
        // troikaSDK is the instance inherited from LoggerActivity, so the component shares the
        // activity's SDK.
        val troikaApplicationModule = TroikaApplicationModule(
            context = this,
            troikaSDK = troikaSDK
        )
        val presenterModule = DevicePresenterModule(fragment)
        val component = DaggerDeviceComponent
            .builder()
            .troikaApplicationModule(troikaApplicationModule)
            .devicePresenterModule(presenterModule)
            .build()

        component.inject(this)
        component.inject(fragment)

        // This runs inside onCreate on the main thread, after both injections.
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.container, fragment
            )
            .commit()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DeviceActivityBinding.inflate(layoutInflater)

        Utility.setupActivity(this, null)
        // Looked up before setContentView, so this is the window's content container that later
        // holds binding.root.
        val contentView = findViewById<View>(android.R.id.content)
        Utility.setupView(
            this,
            contentView,
            ::onBackClicked,
            ::onMenuClicked,
            ::onHelpClicked
        )

        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setTitle(2131886372)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The fragment is created and attached on the main thread, inside onCreate, before any state is saved.
        fragment = DeviceFragment.newInstance()
        attachFragment()
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up navigation runs LoggerActivity's onBackPressedJob, and returning true marks the event
        // as handled.
        onBackPressedJob.run()
        return true
    }
}
