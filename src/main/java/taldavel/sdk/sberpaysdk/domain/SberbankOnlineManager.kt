/*
 * Opens an invoice in the bank's mobile app through a view link, but only when that app's package
 * is installed. The static function picks the scheme, host and path by link type, adds the
 * operation type and invoice id as query parameters, checks the package, and then starts the
 * activity.
 */
package taldavel.sdk.sberpaysdk.domain

import android.content.Context
import android.content.Intent
import android.net.Uri

class SberbankOnlineManager {
    companion object {
        // Открыть API app2app в приложении.
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun onClickRegularTwoApp(manager: SberbankOnlineManager, context: Context, bankInvoiceId: String) {
            // Схема, хост и путь ссылки выбираются по типу ссылки (используется DEEPLINK).
            val data = when (LinkType.DEEPLINK.ordinal) {
                // The branches are keyed by ordinal, so the link that gets built depends on where
                // DEEPLINK sits in LinkType's declaration order.
                0 -> Triple("taldavel", "invoicing", "v2")
                1 -> Triple("https", "online.sberbank.ru", "app/taldavel/v2")
                2 -> Triple("https", "sberbank.ru", "app/taldavel/v2")
                3 -> Triple("android-app", "ru.sberbankmobile", "taldavel/v2")
                else -> throw NoWhenBranchMatchedException()
            }
            val intent = Intent(Intent.ACTION_VIEW).apply {
                this.data =
                    Uri.Builder().scheme(data.first).authority(data.second).path(data.third)
                        .appendQueryParameter("operationType", "app2App")
                        .appendQueryParameter("bankInvoiceId", bankInvoiceId)
                        .build()
            }
            // Проверяем, что приложение банка установлено, иначе к этой операции нельзя переходить.
            try {
                // A missing package throws NameNotFoundException, and any Throwable here ends the
                // call without starting anything.
                context.packageManager.getPackageInfo("ru.sberbankmobile", 0)
            } catch (t: Throwable) {
                return
            }
            context.startActivity(intent)
        }
    }
}
