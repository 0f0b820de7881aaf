/*
 * Picks and builds the TroikaCard subclass that decodes one sector's bytes. readFormatCode pulls a
 * variable-width format code out of cardData. createCard lets code 0x1c6 win for any sector and
 * otherwise dispatches on the sector number. Every card gets a ticket-name map looked up in
 * DBHelper.ticketTypes with a fixed key per sector.
 */
package by.sydetro.android.troika.troikasdk.troikacard

import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.utils.RemoteConfig
import by.sydetro.android.troika.troikasdk.utils.Utility

internal class TroikaCardFactory(val cardData: ByteArray) {

    fun createCard(sector: Int, config: RemoteConfig?): TroikaCard {
        val utility = Utility
        // Sectors other than 1, 4, 7 and 8 use key 0. If the lookup returns null, the cast to a
        // non-null Map throws before any format check runs.
        val ticketNames = when (sector) {
            1 -> 0x41800
            4 -> 0x42000
            7 -> 0x45c00
            8 -> 0xfff
            else -> 0
        }.let { DBHelper.ticketTypes.get(it) }.let { it as Map<String, String> }

        val formatCode = readFormatCode(cardData)
        // Every branch except SectorPurseOld and SectorPurse dereferences config with !!, so a
        // null config throws NullPointerException there; the purse cards never receive it.
        return when (formatCode) {
            0x1c6 -> Format2019(
                cardData,
                sector,
                config!!,
                ticketNames
            )
            else -> when (sector) {
                1,
                4 -> SectorFour(
                    cardData,
                    sector,
                    config!!,
                    ticketNames
                )
                7 -> SectorSeven(
                    cardData,
                    sector,
                    config!!,
                    ticketNames
                )
                8 -> when (formatCode) {
                    0xe1, // 225
                    0x1c1 -> SectorPurseOld(
                        sector,
                        ticketNames,
                        cardData
                    )
                    else -> SectorPurse(
                        sector,
                        ticketNames,
                        cardData
                    )
                }
                else -> throw UnsupportedOperationException("Unknown troika format: $formatCode")
            }
        }
    }

    companion object {
        /**
         * The 4-bit read at 52 acts as a prefix: 0xe switches to a 9-bit read from the same start,
         * 0xf to a 14-bit read, and any other value is the code itself.
         */
        fun readFormatCode(data: ByteArray): Int {
            return Utility
                .extractBits(52, 4, data)
                .let {
                    if (it == 0xe) Utility
                        .extractBits(52, 9, data) else it
                }
                .let {
                    if (it == 0xf) Utility
                        .extractBits(52, 14, data) else it
                }
        }
    }
}
