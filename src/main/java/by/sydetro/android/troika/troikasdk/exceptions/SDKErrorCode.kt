package by.sydetro.android.troika.troikasdk.exceptions

/**
 * SDKErrorCode enumeration to describe different errors raised from SDK to client app.
 *
 * @param[text] Textual representation of category
 */
enum class SDKErrorCode(private val text: String) {
    OK("ok"),

    /**
     * Errors related to Smart card
     */
    CARD("card"),

    /**
     * Errors related to Payment
     */
    PAYMENT("payment"),

    /**
     * Errors related to Write TC
     */
    WRITE("write"),

    /**
     * Errors related to HTTP
     */
    HTTP("http"),

    /**
     * Smart Card Update Required
     */
    UPDATE("update"),

    /**
     * SDK logical finish
     */
    FINISH("finish"),

    /**
     * Errors related to common functions
     */
    COMMON("common"),

    /**
     * Unknown
     */
    UNKNOWN("unknown");

    /**
     * Returns the lowercase category text, not the constant name. For example, PAYMENT.toString()
     * yields "payment", so code that matches on toString() must use these strings.
     */
    override fun toString(): String {
        return text
    }

    companion object
}
