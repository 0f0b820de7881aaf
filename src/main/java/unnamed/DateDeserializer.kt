/*
 * Plugs into Gson as a JsonDeserializer so that a Date field can be filled from a numeric JSON
 * primitive.
 */
package unnamed

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import java.util.Date

/**
 * Reads a date stored as epoch milliseconds.
 * */
class DateDeserializer : JsonDeserializer<Date?> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): Date? {
        // A non-primitive element makes asJsonPrimitive throw.
        return Date(json.asJsonPrimitive.asLong);
    }
}
