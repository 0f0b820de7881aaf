package by.sydetro.android.troika.app.utils

/**
 * Has no members; APIDetector keeps an instance in ruApiUpdate.
 */
class RuApiUpdate : ApiUpdate
