package by.sydetro.android.troika.troikasdk

import by.sydetro.android.troika.troikasdk.db.data.source.CrashDataSource

/**
 * This class declares no members, so it compiles only if every interface member has a default.
 */
class CrashItemsCallback(private val sdk: TroikaSDK) : CrashDataSource.LoadCrashItemsCallback
