/*
 * Preference keys shared by the settings listeners for payment service and skin.
 */
package by.sydetro.android.troika.app.settings

internal const val PAYMENT_SERVICE = "payment_service"
internal const val SKIN_LIST_SETTING = "skin_list_setting"
