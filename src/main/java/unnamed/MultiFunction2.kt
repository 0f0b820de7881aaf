/*
 * Bundles many unrelated one-argument callbacks into one Function1 class: kind picks a branch in
 * invoke, which casts target and argument to that branch's types and runs it. The branches format
 * elements and entries of collections and maps that may contain themselves, update fragments
 * (mostly guarded by isAdded), copy throwables through reflection or a supplied function, name and
 * build serial descriptors, and write into Ref holders. target is fixed at construction and
 * argument arrives with each call. A kind paired with the wrong target type fails with
 * ClassCastException, and kinds without a branch return Unit.
 */
package unnamed

import android.widget.ImageButton
import androidx.datastore.core.CorruptionException
import androidx.datastore.core.StorageConnection
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.FragmentNavigator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.db.SupportSQLiteDatabase

import by.sydetro.android.troika.app.feedback.main.FeedbackMainFragment
import by.sydetro.android.troika.app.fragments.DeviceFragment
import by.sydetro.android.troika.app.fragments.PaymentCardFragment
import by.sydetro.android.troika.app.generic.setVisible
import by.sydetro.android.troika.app.history.HistoryMainFragment
import by.sydetro.android.troika.app.logger.LoggerCommonActivity
import by.sydetro.android.troika.app.logger.LoggerCommonFragment
import by.sydetro.android.troika.app.payment.PaymentViewModel
import by.sydetro.android.troika.app.utils.UtilityCommon
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper
import by.sydetro.android.troika.troikasdk.db.data.GroupedFeedbackItem
import by.sydetro.android.troika.troikasdk.devicecheck.DeviceInfo


import java.io.File
import java.lang.reflect.Method

import kotlin.collections.AbstractCollection
import kotlin.collections.AbstractMap
import kotlin.jvm.internal.Ref
import kotlin.jvm.internal.TypeReference
import kotlin.reflect.KTypeProjection
import kotlin.reflect.KVariance
import kotlin.text.MatchGroupCollection

import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement

/**
 * target's type depends on kind; each branch casts it unchecked, so the creator must pair them
 * correctly.
 */
class MultiFunction2(
    val target: Any?,
    val kind: Int,
) : Function1<Any?, Any?> {

    @OptIn(kotlinx.serialization.InternalSerializationApi::class)
    override fun invoke(argument: Any?): Any? {
        when (kind) {
            0 -> {
                // Renders one element of a collection's string form; comparing by identity stops a
                // collection that contains itself from recursing forever.
                val collection = target as AbstractCollection<*>
                return if (argument === collection) "(this Collection)" else argument.toString()
            }
            1 -> {
                val map = target as AbstractMap<*, *>
                val entry = argument as Map.Entry<*, *>
                // Both key and value get the self-reference guard, so a map holding itself as a
                // value under key "k" renders "k=(this Map)".
                val keyStr = if (entry.key === map) "(this Map)" else entry.key.toString()
                val valStr = if (entry.value === map) "(this Map)" else entry.value.toString()
                return "$keyStr=$valStr"
            }
            3 -> {
                val receiver = target as DeviceFragment
                val deviceInfo = argument as DeviceInfo
                // Rows are built only while the fragment is attached, but showLoading(false) below
                // runs in every case, so the spinner is cleared even when the fragment was
                // detached.
                if (receiver.isAdded) {
                    val list = ArrayList<DeviceFragment.DeviceItem>()
                    list.add(DeviceFragment.DeviceItem(receiver.getRemoteConfigText("device_app_version_label", false), "3.19.115"))
                    list.add(DeviceFragment.DeviceItem(receiver.getRemoteConfigText("device_android_version_label", false), deviceInfo.androidVersion ?: ""))
                    list.add(DeviceFragment.DeviceItem(receiver.getRemoteConfigText("device_name_label", false), deviceInfo.deviceName))
                    list.add(DeviceFragment.DeviceItem(receiver.getRemoteConfigText("device_id_label", false), deviceInfo.shortDeviceUIId))
                    // The yes/no answers are remote-config text keys too, so they appear in the
                    // configured language like the labels.
                    list.add(DeviceFragment.DeviceItem(receiver.getRemoteConfigText("device_nfc_label", false), receiver.getRemoteConfigText(if (deviceInfo.isNfcEnabled) "yes" else "no", false)))
                    list.add(DeviceFragment.DeviceItem(receiver.getRemoteConfigText("device_troika_supported_label", false), receiver.getRemoteConfigText(if (deviceInfo.isMifareClassicSupported) "yes" else "no", false)))
                    // viewBinding is asserted non-null; this relies on the view existing whenever
                    // isAdded is true.
                    val recyclerView: RecyclerView = receiver.viewBinding!!.deviceinfoList
                    UtilityCommon.applyInsets(receiver.requireActivity(), recyclerView)
                    recyclerView.layoutManager = LinearLayoutManager(receiver.activity)
                    recyclerView.setHasFixedSize(true)
                    recyclerView.adapter = DeviceFragment.DeviceAdapter(list)
                }
                receiver.showLoading(false)
                return Unit
            }
            4 -> {
                val method = target as Method
                val e = argument as Throwable
                // Calls the method reflectively with the throwable as receiver and no arguments;
                // any failure, or a result that is not a Throwable, gives null.
                val value = kotlin.runCatching { method.invoke(e) }.getOrNull()
                return value as? Throwable
            }
            5 -> {
                val function1 = target as Function1<Throwable, Throwable>
                val e = argument as Throwable
                // runCatching turns an exception from the copying function into null, as it does
                // for a rejected copy.
                val value = kotlin.runCatching {
                    val result = function1.invoke(e)
                    // the copy is only accepted when it keeps the original message
                    if (e.message != result.message && result.message != e.toString()) null else result
                }.getOrNull()
                return value as? Throwable
            }
            6 -> {
                val receiver = target as FeedbackMainFragment
                val list = argument as List<GroupedFeedbackItem>?
                if (receiver.isAdded) {
                    receiver.setListVisible(false)
                    // With no feedback channel, or an empty list, the whole list is shown;
                    // otherwise only the groups of the first item. A null list throws at the !!
                    // either way.
                    if (receiver.args.feedbackChannel.isEmpty() || list!!.isEmpty()) {
                        receiver.showItems(list!!)
                    } else {
                        val item = list!![0]
                        receiver.showItems(item.groups)
                    }
                }
                return Unit
            }
            9 -> {
                val fragment = target as HistoryMainFragment
                val isVisible = argument as Boolean?
                if (fragment.isAdded) {
                    // A null value throws here, but only once the fragment is attached.
                    val visible = isVisible!!
                    fragment.setFilterEnabled(visible)
                }
                return Unit
            }
            10 -> {
                val groups = target as MatchGroupCollection
                // Looks up a capture group by index; MatchGroupCollection returns null for an
                // optional group that did not take part in the match.
                return groups.get(argument as Int)
            }
            12 -> {
                val paymentCardFragment = target as PaymentCardFragment
                val showTypeResult = argument as PaymentViewModel.ShowTypeResult?
                if (showTypeResult != null && paymentCardFragment.isAdded) {
                    // An Error result carries the key of its text; the fragment's connection
                    // dialog picks the title and the button for it.
                    when (showTypeResult.type) {
                        PaymentViewModel.ShowType.Error -> paymentCardFragment.showConnectionError(showTypeResult.message ?: "")
                        else -> paymentCardFragment.showMessage(showTypeResult.message ?: "")
                    }
                }
                return Unit
            }
            13 -> {
                val descriptor = target as SerialDescriptor
                val index = argument as Int
                // Produces "name: serialName" for one element, e.g. an element "id" whose
                // descriptor is Int's gives "id: kotlin.Int".
                return descriptor.getElementName(index) + ": " + descriptor.getElementDescriptor(index).serialName
            }
            14 -> {
                val polymorphicSerializer = target as PolymorphicSerializer<Any?>
                val builder = argument as ClassSerialDescriptorBuilder
                // Builds the two-element shape "type" plus "value"; the value descriptor is
                // contextual and named after the base class, e.g. base class Shape gives
                // "kotlinx.serialization.Polymorphic<Shape>".
                builder.element("type", String.serializer().descriptor)
                builder.element("value", buildSerialDescriptor(
                    "kotlinx.serialization.Polymorphic<" + polymorphicSerializer.baseClass.simpleName + '>',
                    SerialKind.CONTEXTUAL))
                return Unit
            }
            16 -> {
                val supplier = target as Function0<*>
                val connection = argument as SQLiteConnection
                // Returns whatever the supplier yields; the connection argument is cast but
                // otherwise not used.
                return supplier.invoke()
            }
            18 -> {
                val changed = target as Ref.BooleanRef
                // A one-shot flag: the first call with a null argument sets it and returns false,
                // and every later call, or any call with a non-null argument, returns true.
                if (changed.element || argument != null) {
                    return true
                }
                changed.element = true
                return false
            }
            19 -> {
                val descriptor = target as SerialDescriptor
                val index = argument as Int
                return descriptor.getElementName(index) + ": " + descriptor.getElementDescriptor(index).serialName
            }
            20 -> {
                val ref = target as Ref.ObjectRef<Any?>
                // Stores the element for the caller to read after the call; a non-JsonElement
                // argument fails the cast.
                ref.element = argument as JsonElement
                return Unit
            }
            else -> {
                return Unit
            }
        }
    }
}
