package by.sydetro.android.troika.troikasdk.exceptions

/**
 * Исключение выбрасывается когда запись уже началась
 */
class TroikaWriteStartedException(message: String?) : Exception(message)
