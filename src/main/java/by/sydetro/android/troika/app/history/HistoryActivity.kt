/*
 * Hosts the history screen: applies the stored skin theme, sets up the toolbar, places a
 * HistoryFragment and builds a HistoryComponent that injects the presenter. The presenter starts
 * with the card filter from the intent. The clear-filter button is shown or hidden through the
 * ShowFilterListener callbacks.
 */
package by.sydetro.android.troika.app.history

import android.content.Context
import android.content.Intent
import android.content.res.TypedArray
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import by.sydetro.android.troika.app.R
import by.sydetro.android.troika.app.TroikaApplication
import by.sydetro.android.troika.app.ViewIds

open class HistoryActivity : AppCompatActivity(), HistoryFragment.ShowFilterListener {

    companion object {
        private var EXTRA_CARD_FILTER: String = "by.sydetro.android.troika.app.EXTRA_CARD_FILTER"

        fun getExtraCardFilter(): String {
            return EXTRA_CARD_FILTER
        }

        @JvmStatic
        fun start(context: Context, cardNumber: String) {
            // Uses the same key that onCreate reads back as the filter.
            val starter = Intent(context, HistoryActivity::class.java)
            with(starter) {
                putExtra(getExtraCardFilter(), cardNumber)
            }
            context.startActivity(starter)
        }

    }

    lateinit var presenter: HistoryPresenter

    override fun hideFilter() {
        findViewById<ImageButton>(ViewIds.button_history_clear_filter).visibility = View.GONE
    }

    /**
     * The View argument is ignored.
     */
    open fun clearFilter(item: View?) {
        this.presenter.clearFilter()
    }

    override fun showFilter() {
        findViewById<ImageButton>(ViewIds.button_history_clear_filter).visibility = View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(baseContext)
        // Index into skinkeys; 0 when no skin was ever chosen.
        val skin = prefs.getInt(getString(R.string.troika_app_settings_skin_key), 0)
        val skins: TypedArray = resources.obtainTypedArray(R.array.skinkeys)
        // Falls back to AppTheme when that entry holds no resource.
        val skinRes = skins.getResourceId(skin, R.style.AppTheme)
        // Applied before super.onCreate and setContentView so inflated views use this theme.
        this.setTheme(skinRes)
        skins.recycle()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.history_activity)
        val toolbar = findViewById<Toolbar>(ViewIds.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setTitle(R.string.troika_app_history)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val view = HistoryFragment.create()
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.container, view)
            .commit()
        // inject fills the lateinit presenter and must run before start below.
        HistoryComponent.builder()
            .view(HistoryViewAdapter(view))
            .dependencies((application as TroikaApplication).historyDependencies)
            .build()
            .inject(this)
        // Null when launched without the extra.
        val cardId: String? = intent.getStringExtra(getExtraCardFilter())
        this.presenter.start(cardId)
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
