/*
 * Exception that pairs a message with a mutable gateway error type. Creating it logs the type
 * attribute, procedure name and message, and adjustForProvider may then rewrite that type.
 */
package by.sydetro.android.troika.troikasdk.exceptions

import by.sydetro.android.troika.troikasdk.TicketGatewayExceptionType
import by.sydetro.android.troika.troikasdk.TicketProvider

import timber.log.Timber

/**
 * Исключение с шлюза Тройка
 * @property exceptionType тип ошибки с шлюза Тройки
 */
class TroikaErrorException(
    var exceptionType: TicketGatewayExceptionType,
    procName: String?,
    message: String?
) : Exception(message) {

    init {
        // This logs the type as passed in, so a later change by adjustForProvider does not show in
        // the log.
        Timber.e(this, "\n errorCode:${exceptionType.attribute} \n procName: $procName\n error: $message")
    }

    /**
     * For any provider other than MGT, every type except MGT_SUCCESS_STATUS and CONNECTION_ERROR
     * becomes INTERNAL_ERROR. MGT always keeps the original type.
     */
    fun adjustForProvider(ticketProvider: TicketProvider) {
        if (ticketProvider != TicketProvider.MGT &&
            (exceptionType !in listOf(
                TicketGatewayExceptionType.MGT_SUCCESS_STATUS,
                TicketGatewayExceptionType.CONNECTION_ERROR
            ))
        ) {
            exceptionType = TicketGatewayExceptionType.INTERNAL_ERROR
        }
    }

}
