package unnamed

import android.content.Context
import android.view.View
import androidx.datastore.preferences.SharedPreferencesMigration
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.R
import androidx.room.DatabaseConfiguration
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.savedstate.serialization.serializers.MutableStateFlowSerializer
import androidx.savedstate.serialization.serializers.SparseArraySerializer
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import androidx.sqlite.db.SupportSQLiteDatabase
import by.sydetro.android.troika.troikasdk.db.data.PurchaseItem
import by.sydetro.android.troika.troikasdk.db.data.RCItem
import by.sydetro.android.troika.troikasdk.db.data.SessionItem
import by.sydetro.android.troika.troikasdk.db.data.StationItem
import by.sydetro.android.troika.troikasdk.db.data.TicketItem
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper
import java.lang.ref.WeakReference
import kotlin.reflect.KClass
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.serializerOrNull

/**
 * Each selector picks one case, and each case casts sel to the one type it accepts, so a
 * mismatched argument fails with ClassCastException. Any selector outside 0 to 28 runs the final
 * history migration.
 */
class SwitchedFunction12(val selector: Int) : Function1<Any?, Any?> {

    // Selects the DatabaseConfiguration case; the database itself is not used.
    constructor(database: RoomDatabase) : this(9)

    @OptIn(InternalSerializationApi::class)
    override fun invoke(sel: Any?): Any? {
        when (selector) {
            0 -> {
                val it = sel as NavDestination
                // Only a NavGraph has a start destination. Any other destination yields null, and
                // so does a start id with no matching node.
                return when (it) {
                    is NavGraph -> it.findNode(it.startDestinationId)
                    else -> null
                }
            }

            1 -> {
                val it = sel as View
                // At the top of the hierarchy the parent is not a View, so this returns null
                // instead of throwing.
                return it.parent as? View
            }

            2 -> {
                val it = sel as View
                // The tag may hold the controller directly or through a WeakReference. A cleared
                // reference yields null, and so does any other tag type.
                return when (val tag = it.getTag(R.id.nav_controller_view_tag)) {
                    is WeakReference<*> -> tag.get() as NavController?
                    is NavController -> tag
                    else -> null
                }
            }

            3 -> {
                sel as Context
                // No migrations are supplied for this store.
                return emptyList<Nothing>()
            }

            4 -> {
                val it = sel as Context
                // Only the listed keys are copied from the "RecurrentPayments" shared preferences
                // into the new store. Other keys in that file are not migrated.
                return listOf(
                    SharedPreferencesMigration(
                        it,
                        "RecurrentPayments",
                        arrayOf(
                            PreferenceHelper.PreferencesKeys.firebaseTokenSettingKey.name,
                            PreferenceHelper.PreferencesKeys.hmsTokenSettingKey.name,
                            PreferenceHelper.PreferencesKeys.newsSubscribeSettingKey.name,
                            PreferenceHelper.PreferencesKeys.localeListSettingKey.name,
                            PreferenceHelper.PreferencesKeys.skinListSettingKey.name,
                            PreferenceHelper.PreferencesKeys.notificationSubscribeSettingKey.name,
                            PreferenceHelper.PreferencesKeys.newsSubscribeFlagKey.name,
                            PreferenceHelper.PreferencesKeys.feedbackSubscribeSettingKey.name,
                            PreferenceHelper.PreferencesKeys.topUpSubscribeSettingKey.name,
                            PreferenceHelper.PreferencesKeys.rateIsNotDisableKey.name,
                            PreferenceHelper.PreferencesKeys.intentPackageNameKey.name
                        ).toSet()
                    )
                )
            }

            5 -> {
                val it = sel as Context
                // This key list differs from the one in the previous case. Each list decides which
                // values reach its own store.
                return listOf(
                    SharedPreferencesMigration(
                        it,
                        "RecurrentPayments",
                        arrayOf(
                            PreferenceHelper.PreferencesKeys.recurrentOrderIdKey.name,
                            PreferenceHelper.PreferencesKeys.emailKey.name,
                            PreferenceHelper.PreferencesKeys.userNameKey.name,
                            PreferenceHelper.PreferencesKeys.userPhoneKey.name,
                            PreferenceHelper.PreferencesKeys.saveCardKey.name,
                            PreferenceHelper.PreferencesKeys.fpsDisableKey.name,
                            PreferenceHelper.PreferencesKeys.fpsBankKey.name,
                            PreferenceHelper.PreferencesKeys.lastPaymentTypeKey.name,
                            PreferenceHelper.PreferencesKeys.themeListSettingKey.name,
                            PreferenceHelper.PreferencesKeys.lastOfferVersionKey.name,
                            PreferenceHelper.PreferencesKeys.lastSyncDateKey.name,
                            PreferenceHelper.PreferencesKeys.isProblematicDeviceKey.name,
                            PreferenceHelper.PreferencesKeys.allowedScTopUpKey.name,
                            PreferenceHelper.PreferencesKeys.customHelpDisableKey.name,
                            PreferenceHelper.PreferencesKeys.taldavelDisableKey.name,
                            PreferenceHelper.PreferencesKeys.permissionAskMessageKey.name,
                            PreferenceHelper.PreferencesKeys.canceledVersionKey.name,
                            PreferenceHelper.PreferencesKeys.delayCountKey.name,
                            PreferenceHelper.PreferencesKeys.fpsCountKey.name,
                            PreferenceHelper.PreferencesKeys.unsuccessfulTopUpCountKey.name,
                            PreferenceHelper.PreferencesKeys.unsuccessfulTopUpCountOrderKey.name,
                            PreferenceHelper.PreferencesKeys.qrStatFirstCheckKey.name,
                            PreferenceHelper.PreferencesKeys.qrStatLastCheckKey.name,
                            PreferenceHelper.PreferencesKeys.qrStatCheckCountKey.name,
                            PreferenceHelper.PreferencesKeys.qrStatLastSentKey.name,
                            PreferenceHelper.PreferencesKeys.welcomeInfoMessageIdKey.name
                        ).toSet()
                    )
                )
            }

            6 -> {
                val _connection = sel as SQLiteConnection
                // Column indexes below are fixed by the order of the aliased columns in this
                // SELECT. Reordering or inserting a column in the query means renumbering them.
                val _stmt: SQLiteStatement =
                    _connection.prepare("SELECT `purchase`.`id` AS `id`, `purchase`.`card_number` AS `card_number`, `purchase`.`created` AS `created`, `purchase`.`order_id` AS `order_id`, `purchase`.`ticket_code` AS `ticket_code`, `purchase`.`service_id` AS `service_id`, `purchase`.`ticket_name` AS `ticket_name`, `purchase`.`price` AS `price`, `purchase`.`desc` AS `desc`, `purchase`.`transaction_id` AS `transaction_id`, `purchase`.`refund_data` AS `refund_data` FROM purchase ORDER BY created DESC")
                try {
                    val _columnIndexOfId: Int = 0
                    val _columnIndexOfCardNumber: Int = 1
                    val _columnIndexOfCreated: Int = 2
                    val _columnIndexOfOrderId: Int = 3
                    val _columnIndexOfTicketCode: Int = 4
                    val _columnIndexOfServiceId: Int = 5
                    val _columnIndexOfTicketName: Int = 6
                    val _columnIndexOfPrice: Int = 7
                    val _columnIndexOfDesc: Int = 8
                    val _columnIndexOfTransactionId: Int = 9
                    val _columnIndexOfRefundData: Int = 10
                    val _result: MutableList<PurchaseItem> = mutableListOf()
                    // step returns false once rows run out, so an empty table gives an empty list
                    // rather than null.
                    while (_stmt.step()) {
                        val _item: PurchaseItem
                        val _tmpId: Long
                        _tmpId = _stmt.getLong(_columnIndexOfId)
                        val _tmpCardNumber: String
                        _tmpCardNumber = _stmt.getText(_columnIndexOfCardNumber)
                        val _tmpCreated: Long
                        _tmpCreated = _stmt.getLong(_columnIndexOfCreated)
                        val _tmpOrderId: String
                        _tmpOrderId = _stmt.getText(_columnIndexOfOrderId)
                        val _tmpTicketCode: Int
                        // toInt keeps only the low 32 bits of the stored value. For example,
                        // 4294967297 becomes 1.
                        _tmpTicketCode = (_stmt.getLong(_columnIndexOfTicketCode)).toInt()
                        val _tmpServiceId: String
                        _tmpServiceId = _stmt.getText(_columnIndexOfServiceId)
                        val _tmpTicketName: String
                        _tmpTicketName = _stmt.getText(_columnIndexOfTicketName)
                        val _tmpPrice: String
                        _tmpPrice = _stmt.getText(_columnIndexOfPrice)
                        val _tmpDesc: String
                        _tmpDesc = _stmt.getText(_columnIndexOfDesc)
                        val _tmpTransactionId: String
                        _tmpTransactionId = _stmt.getText(_columnIndexOfTransactionId)
                        val _tmpRefundData: String
                        _tmpRefundData = _stmt.getText(_columnIndexOfRefundData)
                        _item = PurchaseItem(
                            _tmpId, _tmpCardNumber, _tmpCreated,
                            _tmpOrderId, _tmpTicketCode, _tmpServiceId, _tmpTicketName, _tmpPrice, _tmpDesc, _tmpTransactionId, _tmpRefundData
                        )
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    // This runs even when step or a getter throws, so the prepared statement is
                    // never left open.
                    _stmt.close()
                }
            }

            7 -> {
                val _connection = sel as SQLiteConnection
                val _stmt: SQLiteStatement =
                    _connection.prepare("SELECT * FROM remote_config WHERE config_id = ?")
                try {
                    // Statement parameters are numbered from 1, not 0.
                    var _argIndex: Int = 1
                    // Only rows whose config_id equals this constant are returned. An absent key
                    // yields an empty list, not null.
                    _stmt.bindText(_argIndex, "domain_hierarchy_sec")
                    // SELECT * does not fix column order, so each index is looked up by name. A
                    // renamed or missing column throws here instead of reading the wrong field.
                    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                    val _columnIndexOfConfigId: Int = getColumnIndexOrThrow(_stmt, "config_id")
                    val _columnIndexOfConfigValue: Int = getColumnIndexOrThrow(_stmt, "config_value")
                    val _result: MutableList<RCItem> = mutableListOf()
                    while (_stmt.step()) {
                        val _item: RCItem
                        val _tmpId: Long
                        _tmpId = _stmt.getLong(_columnIndexOfId)
                        val _tmpConfigId: String
                        _tmpConfigId = _stmt.getText(_columnIndexOfConfigId)
                        val _tmpConfigValue: String
                        _tmpConfigValue = _stmt.getText(_columnIndexOfConfigValue)
                        _item = RCItem(id = _tmpId, configId = _tmpConfigId, configValue = _tmpConfigValue)
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    _stmt.close()
                }
            }

            8 -> {
                val _connection = sel as SQLiteConnection
                val _stmt: SQLiteStatement =
                    _connection.prepare("SELECT `remote_config`.`id` AS `id`, `remote_config`.`config_id` AS `config_id`, `remote_config`.`config_value` AS `config_value` FROM remote_config ORDER BY config_id ASC")
                try {
                    val _columnIndexOfId: Int = 0
                    val _columnIndexOfConfigId: Int = 1
                    val _columnIndexOfConfigValue: Int = 2
                    // The indexes match the order of the aliased SELECT. The rows come sorted by
                    // config_id.
                    val _result: MutableList<RCItem> = mutableListOf()
                    while (_stmt.step()) {
                        val _item: RCItem
                        val _tmpId: Long
                        _tmpId = _stmt.getLong(_columnIndexOfId)
                        val _tmpConfigId: String
                        _tmpConfigId = _stmt.getText(_columnIndexOfConfigId)
                        val _tmpConfigValue: String
                        _tmpConfigValue = _stmt.getText(_columnIndexOfConfigValue)
                        _item = RCItem(
                            id = _tmpId, configId = _tmpConfigId, configValue = _tmpConfigValue
                        )
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    _stmt.close()
                }
            }

            9 -> {
                sel as DatabaseConfiguration
                throw NotImplementedError()
            }

            10 -> {
                val elementSerializers = sel as List<*>
                // Only the first serializer is used, and an empty list throws
                // NoSuchElementException.
                return MutableStateFlowSerializer(elementSerializers.first() as KSerializer<Any?>)
            }

            11 -> {
                val argSerializers = sel as List<*>
                // As in the previous case, only the first serializer is used, and an empty list
                // throws.
                return SparseArraySerializer(argSerializers.first() as KSerializer<Any?>)
            }

            12 -> {
                val items = sel as Sequence<*>
                // The iterator walks the sequence lazily. A sequence that allows only one pass
                // cannot be iterated again afterwards.
                return items.iterator()
            }

            13 -> {
                // Returns the argument unchanged.
                return sel
            }

            14 -> {
                // True only for null.
                return sel == null
            }

            15 -> {
                // The array searched here is always null, so this case always fails.
                throw NullPointerException()
            }

            16 -> {
                val kClass = sel as KClass<Any>
                // The polymorphic fallback is used only for interfaces. A class with no serializer
                // of its own yields null.
                return kClass.serializerOrNull()
                    ?: if (kClass.java.isInterface) PolymorphicSerializer(kClass) else null
            }

            17 -> {
                val kClass = sel as KClass<Any>
                val serializer = kClass.serializerOrNull()
                    ?: if (kClass.java.isInterface) PolymorphicSerializer(kClass) else null
                // The nullable wrapper lets null values be encoded. If no serializer is found,
                // this returns null instead of a wrapper.
                return if (serializer != null) serializer.nullable else null
            }

            18 -> {
                val _connection = sel as SQLiteConnection
                val _stmt: SQLiteStatement =
                    _connection.prepare("SELECT `session`.`id` AS `id`, `session`.`session_id` AS `session_id`, `session`.`order_id` AS `order_id`, `session`.`confirm_type` AS `confirm_type`, `session`.`body` AS `body`, `session`.`comment` AS `comment`, `session`.`message` AS `message`, `session`.`uid` AS `uid` FROM session WHERE confirm_type = '' ORDER BY session_id, order_id ASC")
                try {
                    val _columnIndexOfId: Int = 0
                    val _columnIndexOfSessionId: Int = 1
                    val _columnIndexOfOrderId: Int = 2
                    val _columnIndexOfConfirmType: Int = 3
                    val _columnIndexOfBody: Int = 4
                    val _columnIndexOfComment: Int = 5
                    val _columnIndexOfMessage: Int = 6
                    val _columnIndexOfUid: Int = 7
                    val _result: MutableList<SessionItem> = mutableListOf()
                    while (_stmt.step()) {
                        val _item: SessionItem
                        val _tmpId: Long
                        _tmpId = _stmt.getLong(_columnIndexOfId)
                        val _tmpSessionId: String
                        _tmpSessionId = _stmt.getText(_columnIndexOfSessionId)
                        val _tmpOrderId: String
                        _tmpOrderId = _stmt.getText(_columnIndexOfOrderId)
                        val _tmpConfirmType: String
                        _tmpConfirmType = _stmt.getText(_columnIndexOfConfirmType)
                        val _tmpBody: String
                        _tmpBody = _stmt.getText(_columnIndexOfBody)
                        val _tmpComment: String
                        _tmpComment = _stmt.getText(_columnIndexOfComment)
                        val _tmpMessage: String
                        _tmpMessage = _stmt.getText(_columnIndexOfMessage)
                        val _tmpUid: String
                        _tmpUid = _stmt.getText(_columnIndexOfUid)
                        _item = SessionItem(
                            id = _tmpId, sessionId = _tmpSessionId, orderId = _tmpOrderId,
                            confirmType = _tmpConfirmType, body = _tmpBody, comment = _tmpComment, message = _tmpMessage, uid = _tmpUid
                        )
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    _stmt.close()
                }
            }

            19 -> {
                val _connection = sel as SQLiteConnection
                val _stmt: SQLiteStatement =
                    _connection.prepare("SELECT `session`.`id` AS `id`, `session`.`session_id` AS `session_id`, `session`.`order_id` AS `order_id`, `session`.`confirm_type` AS `confirm_type`, `session`.`body` AS `body`, `session`.`comment` AS `comment`, `session`.`message` AS `message`, `session`.`uid` AS `uid` FROM session WHERE confirm_type != '' ORDER BY session_id, order_id ASC")
                try {
                    val _columnIndexOfId: Int = 0
                    val _columnIndexOfSessionId: Int = 1
                    val _columnIndexOfOrderId: Int = 2
                    val _columnIndexOfConfirmType: Int = 3
                    val _columnIndexOfBody: Int = 4
                    val _columnIndexOfComment: Int = 5
                    val _columnIndexOfMessage: Int = 6
                    val _columnIndexOfUid: Int = 7
                    val _result: MutableList<SessionItem> = mutableListOf()
                    while (_stmt.step()) {
                        val _item: SessionItem
                        val _tmpId: Long
                        _tmpId = _stmt.getLong(_columnIndexOfId)
                        val _tmpSessionId: String
                        _tmpSessionId = _stmt.getText(_columnIndexOfSessionId)
                        val _tmpOrderId: String
                        _tmpOrderId = _stmt.getText(_columnIndexOfOrderId)
                        val _tmpConfirmType: String
                        _tmpConfirmType = _stmt.getText(_columnIndexOfConfirmType)
                        val _tmpBody: String
                        _tmpBody = _stmt.getText(_columnIndexOfBody)
                        val _tmpComment: String
                        _tmpComment = _stmt.getText(_columnIndexOfComment)
                        val _tmpMessage: String
                        _tmpMessage = _stmt.getText(_columnIndexOfMessage)
                        val _tmpUid: String
                        _tmpUid = _stmt.getText(_columnIndexOfUid)
                        _item = SessionItem(
                            id = _tmpId, sessionId = _tmpSessionId, orderId = _tmpOrderId,
                            confirmType = _tmpConfirmType, body = _tmpBody, comment = _tmpComment, message = _tmpMessage, uid = _tmpUid
                        )
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    _stmt.close()
                }
            }

            20 -> {
                val _connection = sel as SQLiteConnection
                val _stmt: SQLiteStatement =
                    _connection.prepare("SELECT `station`.`id` AS `id`, `station`.`station_id` AS `station_id`, `station`.`station_name` AS `station_name`, `station`.`line_id` AS `line_id` FROM station ORDER BY station_id")
                try {
                    val _columnIndexOfId: Int = 0
                    val _columnIndexOfStationId: Int = 1
                    val _columnIndexOfStationName: Int = 2
                    val _columnIndexOfLineId: Int = 3
                    val _result: MutableList<StationItem> = mutableListOf()
                    while (_stmt.step()) {
                        val _item: StationItem
                        val _tmpId: Long
                        _tmpId = _stmt.getLong(_columnIndexOfId)
                        val _tmpStationId: Int
                        _tmpStationId = (_stmt.getLong(_columnIndexOfStationId)).toInt()
                        val _tmpStationName: String
                        _tmpStationName = _stmt.getText(_columnIndexOfStationName)
                        val _tmpLineId: Int
                        _tmpLineId = (_stmt.getLong(_columnIndexOfLineId)).toInt()
                        _item = StationItem(id = _tmpId, stationId = _tmpStationId, stationName = _tmpStationName, lineId = _tmpLineId)
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    _stmt.close()
                }
            }

            21 -> {
                val _connection = sel as SQLiteConnection
                val _stmt: SQLiteStatement =
                    _connection.prepare("SELECT DISTINCT work_spec_id FROM SystemIdInfo")
                try {
                    val _result: MutableList<String> = mutableListOf()
                    while (_stmt.step()) {
                        val _item: String
                        _item = _stmt.getText(0)
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    _stmt.close()
                }
            }

            22 -> {
                val _connection = sel as SQLiteConnection
                val _stmt: SQLiteStatement =
                    _connection.prepare("SELECT `ticket`.`id` AS `id`, `ticket`.`type_id` AS `type_id`, `ticket`.`name_ru` AS `name_ru`, `ticket`.`name_en` AS `name_en`, `ticket`.`limit` AS `limit`, `ticket`.`expire` AS `expire`, `ticket`.`timed` AS `timed`, `ticket`.`days_valid` AS `days_valid`, `ticket`.`image` AS `image` FROM ticket ORDER BY type_id")
                try {
                    val _columnIndexOfId: Int = 0
                    val _columnIndexOfTypeId: Int = 1
                    val _columnIndexOfNameRu: Int = 2
                    val _columnIndexOfNameEn: Int = 3
                    val _columnIndexOfLimit: Int = 4
                    val _columnIndexOfExpire: Int = 5
                    val _columnIndexOfTimed: Int = 6
                    val _columnIndexOfDaysValid: Int = 7
                    val _columnIndexOfImage: Int = 8
                    val _result: MutableList<TicketItem> = mutableListOf()
                    while (_stmt.step()) {
                        val _item: TicketItem
                        val _tmpId: Long
                        _tmpId = _stmt.getLong(_columnIndexOfId)
                        val _tmpTypeId: Int
                        _tmpTypeId = (_stmt.getLong(_columnIndexOfTypeId)).toInt()
                        val _tmpNameRu: String
                        _tmpNameRu = _stmt.getText(_columnIndexOfNameRu)
                        val _tmpNameEn: String
                        _tmpNameEn = _stmt.getText(_columnIndexOfNameEn)
                        val _tmpLimit: Int
                        _tmpLimit = (_stmt.getLong(_columnIndexOfLimit)).toInt()
                        val _tmpExpire: Int
                        _tmpExpire = (_stmt.getLong(_columnIndexOfExpire)).toInt()
                        val _tmpTimed: Int
                        _tmpTimed = (_stmt.getLong(_columnIndexOfTimed)).toInt()
                        val _tmpDaysValid: Int
                        _tmpDaysValid = (_stmt.getLong(_columnIndexOfDaysValid)).toInt()
                        // image is the only column here that may be NULL. It is checked with
                        // isNull before getText so that NULL maps to a Kotlin null.
                        val _tmpImage: String?
                        if (_stmt.isNull(_columnIndexOfImage)) {
                            _tmpImage = null
                        } else {
                            _tmpImage = _stmt.getText(_columnIndexOfImage)
                        }
                        _item = TicketItem(
                            _tmpId, _tmpTypeId, _tmpNameRu, _tmpNameEn, _tmpLimit,
                            _tmpExpire, _tmpTimed, _tmpDaysValid, _tmpImage
                        )
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    _stmt.close()
                }
            }

            23 -> {
                val _stmt = sel as SQLiteStatement
                // Advances the caller's statement by one row and returns true when a row is
                // available. Closing the statement stays with the caller.
                return _stmt.step()
            }

            24 -> {
                val _stmt = sel as SQLiteStatement
                // A set drops repeated values, so for example rows 3, 3 and 5 give {3, 5}. The
                // statement is read to the end but not closed here.
                val _result: Set<Int> = buildSet {
                    while (_stmt.step()) {
                        val _item: Int
                        // Values outside the Int range are truncated to their low 32 bits.
                        _item = (_stmt.getLong(0)).toInt()
                        add(_item)
                    }
                }
                return _result
            }

            25 -> {
                val _db = sel as SupportSQLiteDatabase
                // Any backup table left by an interrupted earlier run is dropped first, so the
                // CREATE that follows cannot fail on an existing name.
                _db.execSQL("DROP TABLE IF EXISTS `ticket_backup`")
                _db.execSQL("DROP TABLE IF EXISTS `purchase_backup`")
                // SQLite cannot add a column at a chosen position, so purchase is rebuilt through
                // a copy. This places refund_data before transaction_id in the new table. The
                // backup is temporary, so it lasts only for this connection.
                _db.execSQL("CREATE TEMPORARY TABLE `purchase_backup` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `card_number` TEXT NOT NULL, `created` INTEGER NOT NULL, `order_id` TEXT NOT NULL, `ticket_code` INTEGER NOT NULL DEFAULT '0', `service_id` TEXT NOT NULL, `ticket_name` TEXT NOT NULL, `price` TEXT NOT NULL, `desc` TEXT NOT NULL DEFAULT '', `transaction_id` TEXT NOT NULL);")
                _db.execSQL("INSERT INTO `purchase_backup` (`id`,`card_number`,`created`,`order_id`,`ticket_code`,`service_id`,`ticket_name`,`price`,`desc`,`transaction_id`) SELECT `id`,`card_number`,`created`,`order_id`,`ticket_code`,`service_id`,`ticket_name`,`price`,`desc`,`transaction_id` FROM `purchase`")
                // The drop must come after the copy into purchase_backup succeeds, or the purchase
                // rows would be lost.
                _db.execSQL("DROP TABLE `purchase`")
                _db.execSQL("CREATE TABLE `purchase` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `card_number` TEXT NOT NULL, `created` INTEGER NOT NULL, `order_id` TEXT NOT NULL, `ticket_code` INTEGER NOT NULL DEFAULT '0', `service_id` TEXT NOT NULL, `ticket_name` TEXT NOT NULL, `price` TEXT NOT NULL, `desc` TEXT NOT NULL DEFAULT '', `refund_data` TEXT NOT NULL DEFAULT '', `transaction_id` TEXT NOT NULL);")
                // refund_data is left out of the column list, so every copied row gets its default
                // of ''.
                _db.execSQL("INSERT INTO purchase (`id`,`card_number`,`created`,`order_id`,`ticket_code`,`service_id`,`ticket_name`,`price`,`desc`,`transaction_id`) SELECT `id`,`card_number`,`created`,`order_id`,`ticket_code`,`service_id`,`ticket_name`,`price`,`desc`,`transaction_id` FROM `purchase_backup`")
                _db.execSQL("DROP TABLE `purchase_backup`")
                return Unit
            }

            26 -> {
                val db = sel as SupportSQLiteDatabase
                // The table is dropped rather than altered, so all stored config rows are
                // discarded and the table starts empty.
                db.execSQL("DROP TABLE IF EXISTS `remote_config`")
                db.execSQL("CREATE TABLE `remote_config` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `config_id` TEXT NOT NULL, `config_value` TEXT NOT NULL);")
                // The index on config_id supports lookups by config_id, like the one in case 7.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_remote_config_config_id` ON `remote_config` (`config_id`);")
                return Unit
            }

            27 -> {
                val db = sel as SupportSQLiteDatabase
                // Any existing crash reports are discarded along with the old table.
                db.execSQL("DROP TABLE IF EXISTS `crash_report`")
                db.execSQL("CREATE TABLE `crash_report` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `app_version` TEXT NOT NULL, " +
                        "`device_id` TEXT NOT NULL, `priority` INTEGER NOT NULL, `tag` TEXT NOT NULL, `message` TEXT NOT NULL, `event_type` TEXT NOT NULL, `device` TEXT NOT NULL, `os` TEXT NOT NULL, " +
                        "`key_data` TEXT NOT NULL," +
                        "`stacktrace` TEXT NOT NULL);")
                return Unit
            }

            28 -> {
                val _db = sel as SupportSQLiteDatabase
                // history is rebuilt the same way to add active_tickets. That column has no
                // default, so every copied row holds NULL there.
                _db.execSQL("CREATE TEMPORARY TABLE `history_backup` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `card_number` TEXT NOT NULL, `balance` INTEGER NOT NULL, `last_transit_time` INTEGER NOT NULL, `operation` INTEGER NOT NULL DEFAULT '0', `created_at` INTEGER NOT NULL, `order_id` TEXT NOT NULL DEFAULT '', `session_id` TEXT NOT NULL DEFAULT '', `sector` INTEGER NOT NULL DEFAULT '0', `transport` TEXT, `validator` TEXT );")
                _db.execSQL("INSERT INTO `history_backup` (`id`,`card_number`,`balance`,`last_transit_time`,`operation`,`created_at`,`order_id`,`session_id`, `sector`, `transport`, `validator` ) SELECT `id`,`card_number`,`balance`,`last_transit_time`,`operation`,`created_at`,`order_id`,`session_id`, `sector`, `transport`, `validator` FROM `history`")
                // Dropping history is only safe after the INSERT into history_backup has copied
                // every row.
                _db.execSQL("DROP TABLE `history`")
                _db.execSQL("CREATE TABLE `history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `card_number` TEXT NOT NULL, `balance` INTEGER NOT NULL, `last_transit_time` INTEGER NOT NULL, `operation` INTEGER NOT NULL DEFAULT '0', `created_at` INTEGER NOT NULL, `order_id` TEXT NOT NULL DEFAULT '', `session_id` TEXT NOT NULL DEFAULT '', `sector` INTEGER NOT NULL DEFAULT '0', `transport` TEXT, `validator` TEXT, `active_tickets` TEXT);")
                _db.execSQL("INSERT INTO `history` (`id`,`card_number`,`balance`,`last_transit_time`,`operation`,`created_at`,`order_id`,`session_id`, `sector`, `transport`, `validator`) SELECT `id`,`card_number`,`balance`,`last_transit_time`,`operation`,`created_at`,`order_id`,`session_id`, `sector`, `transport`, `validator` FROM `history_backup`")
                _db.execSQL("DROP TABLE `history_backup`")
                return Unit
            }

            else -> {
                val _db = sel as SupportSQLiteDatabase
                // ADD COLUMN appends at the end of the table, and existing rows read the default
                // '' rather than NULL.
                _db.execSQL("ALTER TABLE `history` ADD COLUMN `exception_data` TEXT DEFAULT ''")
                return Unit
            }
        }
    }
}
