/*
 * Hosts the travel history screen: a main fragment with pages for history, purchases and trips,
 * plus a filter button in the toolbar. onCreate builds the layout, then runs a single background
 * task. That task wires a Dagger component, which injects the activity's presenters and the
 * fragments. It also hands every presenter the card number passed by launch. Clearing the filter
 * resets the main presenter and reloads the three page presenters.
 */
package by.sydetro.android.troika.app.history

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import by.sydetro.android.troika.app.TroikaApplicationModule
import by.sydetro.android.troika.app.databinding.HistoryActivityBinding
import by.sydetro.android.troika.app.history.history.HistoryFragment
import by.sydetro.android.troika.app.history.history.HistoryPresenter
import by.sydetro.android.troika.app.history.history.HistoryPresenterModule
import by.sydetro.android.troika.app.history.purchase.PurchaseFragment
import by.sydetro.android.troika.app.history.purchase.PurchasePresenter
import by.sydetro.android.troika.app.history.purchase.PurchasePresenterModule
import by.sydetro.android.troika.app.history.trip.TripFragment
import by.sydetro.android.troika.app.history.trip.TripPresenter
import by.sydetro.android.troika.app.history.trip.TripPresenterModule
import by.sydetro.android.troika.app.logger.LoggerActivity
import by.sydetro.android.troika.app.utils.Utility
import com.google.android.material.R
import java.util.concurrent.Executors

open class HistoryMainActivity : LoggerActivity(), HistoryMainFragment.ShowFilterListener {

    /**
     * Set in onCreate and nulled in onDestroy. The binding getter throws once it is null, so use
     * binding only between those two calls.
     */
    private var _binding: HistoryActivityBinding? = null
    private val binding: HistoryActivityBinding
        get() = _binding!!

    lateinit var fragmentHistory: HistoryFragment
    lateinit var fragmentPurchase: PurchaseFragment
    lateinit var fragmentTrip: TripFragment

    /**
     * The four presenters are filled in by applicationComponent.inject(activity) on the background
     * task, so they stay unset until that task has run.
     */
    lateinit var presenterMain: HistoryMainPresenter
    lateinit var presenterHistory: HistoryPresenter
    lateinit var presenterPurchase: PurchasePresenter
    lateinit var presenterTrip: TripPresenter

    override fun hideFilterButton() {
        binding.button.visibility = View.GONE
    }

    override fun showFilterButton() {
        binding.button.visibility = View.VISIBLE
    }

    /**
     * Needs injection to have finished, because it reads all four lateinit presenters. The main
     * presenter drops its card filter first, then each page presenter reloads.
     */
    fun clearFilter(view: View?) {
        presenterMain.clearFilter()
        presenterHistory.reload()
        presenterPurchase.reload()
        presenterTrip.reload()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = HistoryActivityBinding.inflate(layoutInflater)
        Utility.prepareActivity(this, null)

        Utility.attachContentListeners(this, findViewById(android.R.id.content),
            { },
            { },
            { })

        // The content view comes from the binding inflated above, so binding.root and
        // binding.toolbar refer to the views on screen.
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.y(by.sydetro.android.troika.app.R.string.menu_history)
        supportActionBar?.s(true)
        val fragmentMain = HistoryMainFragment.newInstance()

        fragmentHistory = HistoryFragment.newInstance()
        fragmentPurchase = PurchaseFragment.newInstance()
        fragmentTrip = TripFragment.newInstance()

        val activity = this
        // Single-thread executor that runs the component wiring once, off the calling thread.
        val thread = Executors.newSingleThreadExecutor()
        thread.submit {
            activity.supportFragmentManager.m()
                .q(R.id.container, fragmentMain).h()
            // Each presenter module wraps the fragment that acts as that presenter's view, so the
            // fragments must already be created above.
            val applicationComponent = DaggerHistoryMainComponent
                .builder()
                .troikaApplicationModule(
                    TroikaApplicationModule(
                        activity,
                        activity.troikaSDK
                    )
                )
                .historyMainPresenterModule(HistoryMainPresenterModule(fragmentMain))

                .historyPresenterModule(HistoryPresenterModule(activity.fragmentHistory))
                .purchasePresenterModule(PurchasePresenterModule(activity.fragmentPurchase))
                .tripPresenterModule(TripPresenterModule(activity.fragmentTrip))
                .build()

            // Injecting the activity fills presenterMain and the page presenters that are read
            // just below.
            applicationComponent.inject(activity)
            applicationComponent.inject(fragmentMain)

            applicationComponent.inject(activity.fragmentHistory)
            applicationComponent.inject(activity.fragmentPurchase)
            applicationComponent.inject(activity.fragmentTrip)

            // Null when the activity was started without this extra; every presenter then gets
            // null as its card number.
            val cardNumber =
                activity.intent.getStringExtra("by.sydetro.android.troika.app.EXTRA_CARD_FILTER")
            activity.presenterMain.setCardNumber(cardNumber)

            activity.presenterHistory.setCardNumber(cardNumber)
            activity.presenterPurchase.setCardNumber(cardNumber)
            activity.presenterTrip.setCardNumber(cardNumber)
        }
        // Stops new submissions while the task already submitted keeps running; it does not wait
        // for that task.
        thread.shutdown()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the binding reference so the destroyed view hierarchy is no longer held.
        _binding = null
    }

    override fun onSupportNavigateUp(): Boolean {
        // handle button activities
        onBackPressedJob.run()
        // Returning true reports that up navigation was handled here.
        return true
    }

    companion object {

        @JvmStatic
        var active = false

        @JvmStatic
        fun launch(context: Context, cardNumber: String) {
            val myIntent = Intent(context, HistoryMainActivity::class.java)
            // This key must match the one read in onCreate, or the filter arrives as null.
            myIntent.putExtra("by.sydetro.android.troika.app.EXTRA_CARD_FILTER", cardNumber)
            context.startActivity(myIntent)
        }
    }
}
