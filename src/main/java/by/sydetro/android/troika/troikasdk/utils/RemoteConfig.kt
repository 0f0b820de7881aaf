/*
 * Resolves text values from a string map assigned to values from outside, replacing placeholders
 * of the form #card_type_<name># with card-type-specific entries. The card type comes from the
 * shared companion cardType, so every caller resolves against the same current card. getLanguages,
 * formatString, Utility and PreferenceHelperMapCollector build on resolveValue.
 */
package by.sydetro.android.troika.troikasdk.utils

import by.sydetro.android.troika.troikasdk.data.Language
import by.sydetro.android.troika.troikasdk.mfc.MfcReadWriterImpl
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import javax.inject.Singleton
import timber.log.Timber

@Singleton
class RemoteConfig {


    companion object {
        var cardType = MfcReadWriterImpl.CardType.troika
    }

    lateinit var values: HashMap<String, String>

    /**
     * A missing key gives "". Example: for "Pay #card_type_name# now" the name is "name", so
     * card_type_<cardType>_name replaces the placeholder; failing that, card_type_unknown_name
     * does; failing both, the whole result is "". Only the first placeholder name is substituted,
     * and one with no closing # throws. Text containing #empty# and no placeholder resolves to "".
     * values must be assigned before any call.
     */
    fun resolveValue(key: String): String {
        // take from hashMap
        var value = if (values.isEmpty() || values[key] == null) {
            ""
        } else {
            values[key]
        }
        value?.let {
            // resolve card type
            if (it.contains("#card_type_")) {
                val firstTypeIndex = it.indexOf("#card_type_")
                val orderText = it.replace("#card_type_", "")

                val type = orderText.substring(
                    firstTypeIndex,
                    orderText.indexOf("#", firstTypeIndex + 1)
                )
                val valueOrder = values["card_type_${cardType}_$type"]
                val valueUnknown = values["card_type_unknown_$type"]
                value = if (valueOrder != null) {
                    it.replace("#card_type_$type#", valueOrder)
                } else if (valueUnknown != null) {
                    it.replace("#card_type_$type#", valueUnknown)
                } else {
                    ""
                }

            } else if (it.contains("#empty#")) {
                value = ""
            }
        }
        return value ?: ""
    }

    fun getLanguages() : List<Language> = Gson()
        .fromJson(
            resolveValue("languages"),
            object :
                TypeToken<List<Language>>() {}.type) ?: emptyList()   // Gson reads no list from an empty value

    /**
     * If formatting fails, for example a %d given a text argument, the error is logged under the
     * key and the resolved text is returned unformatted.
     */
    fun formatString(key: String, vararg args: Any): String {
        return try {
            return String.format(resolveValue(key), *args)
        } catch (e: Throwable) {
            Timber.e(e, key)
            resolveValue(key)
        }
    }

    fun getCardTypeShortName(type: String): String {
        val value = values["card_type_${type}_short"]
        return value ?: ""
    }
}
