package by.sydetro.android.troika.app.utils

/**
 * Has no members; APIDetector keeps an instance in ruUpdate.
 */
class RuApiUpdate : ApiUpdate
