/*
 * Titles each ticket tab with the remote-config text keyed by that card's sector number, so a card
 * in sector 2 gets the text under key sector2. At currentIndex the title comes from currentCard
 * rather than from cards.
 */
package unnamed

import by.sydetro.android.troika.app.troikaticket.TroikaTicketFragment
import by.sydetro.android.troika.troikasdk.troikacard.TroikaCard

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class TicketTabConfigurator(
  val currentIndex: Int,
  val currentCard: TroikaCard,
  val fragment: TroikaTicketFragment,
  val cards: ArrayList<TroikaCard>
) : TabLayoutMediator.TabConfigurationStrategy {
  override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
    val sectorNumber =
      if (position == currentIndex) currentCard.sectorNumber
      else TroikaTicketFragment.getCardAt(position, cards).sectorNumber
    tab.text = fragment.getRemoteConfigText("sector$sectorNumber", false)
  }
}
