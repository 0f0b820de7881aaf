/*
 * Gson serializer that writes each Date as a JSON number of its epoch milliseconds rather than as
 * a formatted string.
 */
package unnamed

import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type
import java.util.Date

public class DateSerializer : JsonSerializer<Date> {

    override fun serialize(date: Date, type: Type, context: JsonSerializationContext): JsonElement {
        return JsonPrimitive(date.time)
    }
}
