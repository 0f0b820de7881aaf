/*
 * Turns the bonuses fetched for a card into bonus sectors keyed by activity id, then resumes the
 * card check through checkTickets with the read context held by bonusCallback. Unconfirmed bonuses
 * with activity id 0 are merged into one entry and the list is sorted by activity id. An
 * activity-0 entry is then placed at the head before the sectors are built.
 */
package by.sydetro.android.troika.troikasdk

import by.sydetro.android.troika.troikasdk.http.models.Bonus
import by.sydetro.android.troika.troikasdk.http.models.Privilege
import by.sydetro.android.troika.troikasdk.salepoint.SalePoint
import by.sydetro.android.troika.troikasdk.troikacard.SectorBonus

class GetBonusCallback(val bonusCallback: CheckBonusesCallback, val sdk: TroikaSDK) : SalePoint.SalePointCallback<List<Bonus>> {
    override fun onError(e: Exception) {
        sdk.handleException(e, bonusCallback, true)
    }

    /**
     * The list must support removal and insertion, and every bonus needs a non-null privilege for
     * the !! calls.
     */
    override fun onResult(result: List<Bonus>) {
        (result as MutableList<Bonus>).apply {
            //преобразуем бонусы
            var commonBonusAmount = 0.0
            var commonBonusPoints = 0
            var i = 0
            val size = this.size
            // size is read only once, so the guard below stops the loop after removals shrink the
            // list. After each removeAt, i steps back so the element that slid into slot i is
            // checked. Example: [A unconfirmed/0, B unconfirmed/0, C/5] removes A, then removes B
            // at index 0, then breaks at i=1, leaving C and the summed amounts of A and B.
            while (i < size)
            {
                if (i >= this.size)
                    break
                val bonus: Bonus = this[i]
                //суммируем неподтверждённые транспортные бонусы в один
                if (!bonus.isBonusConfirmed() && bonus.getPrivilege()!!.activityId == 0) {
                    commonBonusAmount += bonus.getBonusAmount()
                    commonBonusPoints += bonus.getBonusPoints()
                    removeAt(i)
                    i -= 1
                }
                i += 1
            }
            // Nothing is inserted when the summed amount is 0, so unconfirmed transport bonuses
            // totalling zero drop out together with their points.
            if (commonBonusAmount > 0) add(0, Bonus().setBonusAmount(commonBonusAmount).setBonusPoints(commonBonusPoints).setPrivilege(Privilege()))
            sortWith { first: Bonus, second: Bonus -> first.getPrivilege()!!.activityId.compareTo(second.getPrivilege()!!.activityId) }

            //добавляем сектор для транспортных бонусов или свернутых бонусов
            if (firstOrNull()?.getPrivilege()?.activityId != 0) this.add(0, Bonus())
            // The head must now have activityId 0, because a Bonus() is prepended otherwise (also
            // to an empty list).
            for (bonus: Bonus in this) {
                val params = LinkedHashMap<String, String>()
                params["cardNumber"] = bonusCallback.cardNumber
                // Activity 0 selects the transport bonus image, and every other activity uses the
                // general bonus image.
                params["ticketImage"] = if (bonus.getPrivilege()!!.activityId == 0)
                    "TicketTransportBonus"
                else
                    "TicketBonus"
                params["ticketName"] = if (bonus.getPrivilege()!!.organizationId > 0)
                    bonus.getPrivilege()!!.eventName
                else
                    bonusCallback.troikaSdk.getParam("bonus")
                // The amount is truncated, not rounded: 12.7 becomes "12".
                params["ticketBalance"] = bonus.getBonusAmount().toInt().toString()
                params["ticketDesc"] = bonus.getBonusPoints().toString()
                val sectorBonus = SectorBonus(Constants.keyBuffer, bonus.getPrivilege()!!.activityId, params)
                sectorBonus.bonus = bonus
                // The map is keyed by activity id, so a later bonus with the same id replaces an
                // earlier one's sector.
                bonusCallback.troikaSdk.bonusSectors.put(bonus.getPrivilege()!!.activityId, sectorBonus)
            }
            bonusCallback.troikaSdk.checkTickets(bonusCallback.cardType, bonusCallback.retryCount, bonusCallback.cardData, bonusCallback.readCallback, bonusCallback.historyItem)
        }
    }
}
