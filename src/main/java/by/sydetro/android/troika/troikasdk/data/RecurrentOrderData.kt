/*
 * Holds the details of a recurring order as strings that default to empty. Outside code changes
 * them only through the set methods, which return the same instance so calls can be chained.
 */
package by.sydetro.android.troika.troikasdk.data

class RecurrentOrderData {
    var orderId: String = ""
        private set
    var message: String = ""
        private set
    var amount: String = ""
        private set
    var timestamp: String = ""
        private set
    var recurrentOrderCardNumber: String = ""
        private set
    var recurrentOrderId: String = ""
        private set

    fun setOrderId(orderId: String): RecurrentOrderData {
        this.orderId = orderId
        return this
    }

    fun setMessage(message: String): RecurrentOrderData {
        this.message = message
        return this
    }

    fun setAmount(amount: String): RecurrentOrderData {
        this.amount = amount
        return this
    }

    fun setTimestamp(timestamp: String): RecurrentOrderData {
        this.timestamp = timestamp
        return this
    }

    /**
     * A null card number is stored as an empty string, so the property never holds null. The
     * recurrent id setter below does the same.
     */
    fun setRecurrentOrderCardNumber(recurrentOrderCardNumber: String?): RecurrentOrderData {
        this.recurrentOrderCardNumber = recurrentOrderCardNumber ?: ""
        return this
    }

    fun setRecurrentOrderId(recurrentOrderId: String?): RecurrentOrderData {
        this.recurrentOrderId = recurrentOrderId ?: ""
        return this
    }
}
