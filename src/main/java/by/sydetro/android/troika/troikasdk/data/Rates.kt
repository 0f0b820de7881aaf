/*
 * Holds ids plus separate light- and dark-theme URLs mapped from snake_case JSON keys.
 */
package by.sydetro.android.troika.troikasdk.data

import com.google.gson.annotations.SerializedName

data class Rates(
    val ids: String,
    @SerializedName("url_light_theme")
    val urlLightTheme: String,
    @SerializedName("url_dark_theme")
    val urlDarkTheme: String
)
