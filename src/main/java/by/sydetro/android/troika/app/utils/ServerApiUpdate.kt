package by.sydetro.android.troika.app.utils

/**
 * checkNextStore runs its "server" branch only when an instance is set in serverApiUpdate.
 */
class ServerApiUpdate : ApiUpdate
