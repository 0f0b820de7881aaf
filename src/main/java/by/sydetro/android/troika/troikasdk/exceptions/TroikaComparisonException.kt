package by.sydetro.android.troika.troikasdk.exceptions

/**
 * Исключение выбрасывается когда сравнение данных не совпадает
 */
class TroikaComparisonException(message: String?) : Exception(message)
