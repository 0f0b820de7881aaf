package by.sydetro.android.troika.troikasdk

import android.content.Context

/**
 * The SDK's entry point for the app: card sessions (read, tickets, write), orders and payments,
 * feedback, logs and crash reports, sync. Built once by the application's component; each operation
 * hands a callback of its own to the sale point and reports to the app's callback.
 */
class TroikaSDK(context: Context, val appExecutors: AppExecutors) : TroikaSDKHelper(context, SaleProvider) {

    // ---- shared state ----

    // ---- card session: read, tickets, unwritten tickets, recovery ----

    // ---- orders and payments ----

    // ---- writing the ticket, closing and delaying the session ----

    // ---- feedback, offer, bonuses, recurrent and SBP ----

    // ---- logs, crash reports, sync, server checks ----

    companion object {
    }
}
