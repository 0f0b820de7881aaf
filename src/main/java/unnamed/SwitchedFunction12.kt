/*
 * Maps one untyped argument to a result through one of many unrelated routines, picked by the
 * selector fixed at construction. The routines cover navigation lookups, DataStore migration
 * lists, SQLite row reading, serializer lookup, and small identity and null tests. invoke keeps no
 * state between calls apart from the selector, so one instance can be called any number of times.
 * Cases 6 and 21 prepare their own statement and close it. Cases 23 and the else branch only step
 * an SQLiteStatement they are given and leave closing it to the caller.
 */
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
 * mismatched argument fails with ClassCastException. Any selector not listed runs the last case.
 * The Room queries and migration steps it once held stand in the DAO _Impl classes and
 * SchemaStepFunction.
 */
class SwitchedFunction12(val selector: Int) : Function1<Any?, Any?> {

    // Selects the DatabaseConfiguration case; the database itself is not used.
    constructor(database: RoomDatabase) : this(9)

    /**
     * The selector is read on every call. The else branch catches every selector without its own
     * case, such as 7, 8, 18 to 20, 22 and negative values.
     */
    @OptIn(InternalSerializationApi::class)
    override fun invoke(sel: Any?): Any? {
        when (selector) {
            0 -> {
                // For a graph, returns the node that findNode finds under its start destination
                // id, or null if there is none. Any other destination gives null, so repeated
                // calls descend through nested graphs and end after the first non-graph.
                val it = sel as NavDestination
                return when (it) {
                    is NavGraph -> it.findNode(it.startDestinationId)
                    else -> null
                }
            }

            1 -> {
                // A parent that is not a View, or no parent at all, gives null. Repeated calls
                // therefore climb the hierarchy and stop above the topmost View.
                val it = sel as View
                return it.parent as? View
            }

            2 -> {
                val it = sel as View
                // The tag may hold the controller directly or behind a WeakReference. A cleared
                // reference gives null, and a tag of any other type also gives null instead of
                // failing.
                return when (val tag = it.getTag(R.id.nav_controller_view_tag)) {
                    is WeakReference<*> -> tag.get() as NavController?
                    is NavController -> tag
                    else -> null
                }
            }

            3 -> {
                // The cast still rejects an argument that is not a Context, even though the
                // context is unused and the result is an empty migration list.
                sel as Context
                return emptyList<Nothing>()
            }

            4 -> {
                val it = sel as Context
                // Moves the 11 listed keys from the named SharedPreferences file into DataStore.
                // toSet drops any repeated name, and keys outside the set stay in
                // SharedPreferences.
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
                // Uses the same SharedPreferences file name as case 4 but a separate set of 26
                // keys, so each list moves its own part of one file. A new key in PreferencesKeys
                // moves only if it is added to one of these arrays.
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
                // Rows arrive newest first because of ORDER BY created DESC. The statement is
                // stepped until it reports no more rows.
                val _stmt: SQLiteStatement =
                    _connection.prepare("SELECT `purchase`.`id` AS `id`, `purchase`.`card_number` AS `card_number`, `purchase`.`created` AS `created`, `purchase`.`order_id` AS `order_id`, `purchase`.`ticket_code` AS `ticket_code`, `purchase`.`service_id` AS `service_id`, `purchase`.`ticket_name` AS `ticket_name`, `purchase`.`price` AS `price`, `purchase`.`desc` AS `desc`, `purchase`.`transaction_id` AS `transaction_id`, `purchase`.`refund_data` AS `refund_data` FROM purchase ORDER BY created DESC")
                try {
                    // These fixed indexes 0 to 10 hold only because the SELECT names the columns
                    // in this order. Reordering or adding a column in the query means shifting
                    // these values to match.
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
                        // toInt keeps the low 32 bits, so a stored code above the Int range wraps:
                        // for example, 4294967297 becomes 1.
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
                        // All values are passed by position, and several share the String type. A
                        // swap against PurchaseItem's parameter order would therefore still
                        // compile while filling the wrong fields.
                        _item = PurchaseItem(
                            _tmpId, _tmpCardNumber, _tmpCreated,
                            _tmpOrderId, _tmpTicketCode, _tmpServiceId, _tmpTicketName, _tmpPrice, _tmpDesc, _tmpTransactionId, _tmpRefundData
                        )
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    // Runs after the return value is built or after the loop throws, so the
                    // statement is released on every path out of the try.
                    _stmt.close()
                }
            }

            9 -> {
                sel as DatabaseConfiguration
                throw NotImplementedError()
            }

            10 -> {
                val elementSerializers = sel as List<*>
                // Only the first element serializer is used. An empty list throws
                // NoSuchElementException, and extra entries are ignored.
                return MutableStateFlowSerializer(elementSerializers.first() as KSerializer<Any?>)
            }

            11 -> {
                val argSerializers = sel as List<*>
                // Follows the same first-element rule as case 10.
                return SparseArraySerializer(argSerializers.first() as KSerializer<Any?>)
            }

            12 -> {
                val items = sel as Sequence<*>
                // Each call builds a new iterator, so a sequence that allows only one iteration
                // may fail on a second call.
                return items.iterator()
            }

            13 -> {
                // Returns the argument unchanged, null included.
                return sel
            }

            14 -> {
                return sel == null
            }

            15 -> {
                // The array searched here is always null, so this case always fails.
                throw NullPointerException()
            }

            16 -> {
                val kClass = sel as KClass<Any>
                // Falls back to a PolymorphicSerializer only for interfaces. A class with no
                // serializer found gives null rather than throwing.
                return kClass.serializerOrNull()
                    ?: if (kClass.java.isInterface) PolymorphicSerializer(kClass) else null
            }

            17 -> {
                val kClass = sel as KClass<Any>
                // Does the same lookup as case 16, then wraps a found serializer so that it also
                // accepts null. When nothing is found, the result stays plain null rather than a
                // nullable wrapper.
                val serializer = kClass.serializerOrNull()
                    ?: if (kClass.java.isInterface) PolymorphicSerializer(kClass) else null
                return if (serializer != null) serializer.nullable else null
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

            23 -> {
                val _stmt = sel as SQLiteStatement
                // Advances the caller's statement by one row and reports whether a row is
                // available. The statement is left open.
                return _stmt.step()
            }

            else -> {
                val _stmt = sel as SQLiteStatement
                // Reads column 0 of each remaining row as an Int. Duplicates collapse, so rows 3,
                // 5, 3 give a set of two, kept in first-seen order.
                val _result: Set<Int> = buildSet {
                    while (_stmt.step()) {
                        val _item: Int
                        _item = (_stmt.getLong(0)).toInt()
                        add(_item)
                    }
                }
                return _result
            }

        }
    }
}
