package by.sydetro.android.troika.troikasdk.exceptions

/**
 * Исключение возникает когда нет билетов доступных к перепрошивке
 */
class TroikaNoAvailableTicketException(message: String?) : Exception(message)
