/*
 * Hosts SettingsFragment under a toolbar with an Up button. Closing goes through finishIfReady,
 * which asks the fragment to save. The activity finishes only when saving succeeds, and it returns
 * RESULT_OK with its intent when setResultOk(true) was called earlier, for example after a skin
 * change. The Up button and the inherited back job run the same Runnable, so every close path
 * saves first.
 */
package by.sydetro.android.troika.app.settings

import android.os.Bundle
import android.view.View
import androidx.test.espresso.idling.CountingIdlingResource
import by.sydetro.android.troika.app.databinding.SettingsActivityBinding
import by.sydetro.android.troika.app.logger.LoggerActivity
import by.sydetro.android.troika.app.utils.Utility
import com.google.android.material.R
import java.util.concurrent.Executors

class SettingsActivity:LoggerActivity() {
    companion object

    // When set, RESULT_OK is returned on close
    private var resultOk = false

    // For tests
    private val idlingResource by lazy { CountingIdlingResource(SettingsActivity::class.java.simpleName) }
    // For Back Actions
    private fun createBackPressedJob(): Runnable {
        return Runnable { finishIfReady()}
    }
    private lateinit var fragment:SettingsFragment

    /**
     * If saveSettings returns false, the activity stays open and no result is set.
     */
    private fun finishIfReady() = fragment.saveSettings().let { saved -> if(saved) {
        if(resultOk)
            setResult(RESULT_OK, intent)
        finish()
    }
    }

    /**
     * SkinSelectedListener calls this when the user picks a skin different from the starting one.
     */
    fun setResultOk(resultOk: Boolean) {
        this.resultOk = resultOk
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Assigned first so that back handling always runs finishIfReady and saves before closing.
        onBackPressedJob = createBackPressedJob()
        // Binding View
        val binding = SettingsActivityBinding.inflate(layoutInflater)
               // Skin Setup
        Utility.applySkin(this, null)
        // Gestures Setup
        val view = findViewById<View>(android.R.id.content)
        Utility.setupGestures(this, view, {}, {}, {})
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        // Up button
        supportActionBar?.setTitle(R.string.app_preference_title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Fragment

        fragment = SettingsFragment.instance
        // Keeps SettingsFragment.instance in a lateinit field, because finishIfReady reads it and
        // would throw before this assignment.
        run {
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.container, fragment)
                .commit()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves state through Utility after the framework has written its own state.
        Utility.saveState(this)
    }

    override fun onSupportNavigateUp(): Boolean {
        // Reuses the back job, so Up saves settings exactly as the back button does.
        onBackPressedJob.run()
        return true
    }
}
