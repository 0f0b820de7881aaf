/*
 * Lists the states. Each pairs the text that toString returns with an integer code that toInt
 * returns.
 */
package by.sydetro.android.troika.troikasdk.data

enum class State private constructor(private val stringValue: String, private val intValue: Int) {
    dnd("dnd", -1),
    emergency("emergency", 0),
    work("work", 1),
    qa("qa", -2),
    test("test", -3),
    custom("custom", -4),
    st("st", 4);


    fun toInt(): Int {
        return this.intValue
    }

    override fun toString(): String {
        return stringValue
    }

    companion object {
        /**
         * Looks through values() in order for a matching code, so -4 gives custom. A code that no
         * state uses, such as 2, gives null.
         */
        fun valueOf(value: Int): State? {
            for (state in values()) {
                if (value == state.toInt()) return state
            }
            return null
        }
    }

}
