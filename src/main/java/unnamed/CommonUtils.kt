/*
 * Small inline helpers that build strings with StringBuilder, read lists from the end, fill maps,
 * do simple arithmetic, set protobuf tags on field descriptors and release several kinds of
 * resource. Each helper stands alone and keeps no state; any that take a builder append to the
 * caller's builder instead of making a new one.
 */
@file:JvmName("CommonUtils")

package unnamed

import android.content.res.TypedArray
import android.media.MediaDrm
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.util.Log

import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.sqlite.SQLiteStatement

import com.google.android.gms.measurement.internal.zzic
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.encoders.FieldDescriptor
import com.google.firebase.encoders.proto.AtProtobuf

import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit

import kotlin.jvm.internal.ReflectionFactory

import kotlinx.coroutines.Deferred


/**
 * Returns the builder's entire contents, including any text already in it, not just the two
 * appended values.
 */
inline fun appendIntAndChar(builder: StringBuilder, first: Int, second: Char): String {
    builder.append(first)
    builder.append(second)
    return builder.toString()
}

inline fun appendAll3(builder: StringBuilder, first: String, second: String, third: String) {
    builder.append(first)
    builder.append(second)
    builder.append(third)
}

/**
 * The given list, which may be null, is stored under the key, but the new list is only returned;
 * with key 5, capacity 4 and value "a", the map holds the old list at 5 and the caller gets a new
 * list of "a".
 */
inline fun putAndCreateList(
    key: Int, map: HashMap<Int, ArrayList<String>?>, existingList: java.util.ArrayList<String>?,
    listCapacity: Int, value: String
): java.util.ArrayList<String> {
    map[key] = existingList
    val newList = java.util.ArrayList<String>(listCapacity)
    newList.add(value)
    return newList
}

inline fun concatThree(first: String, second: String, third: String) = first + second + third

/**
 * An index of 1 gives the last element and size gives the first; 0 or a value above size throws
 * IndexOutOfBoundsException.
 */
@Suppress("NOTHING_TO_INLINE")
inline fun getFromEnd(index: Int, list: List<*>) = list[list.size - index]

@Suppress("NOTHING_TO_INLINE")
inline fun logDebugWithNumber(number: Int, message: String, tag: String) {
    Log.d(tag, StringBuilder(message).append(number).toString())
}

/**
 * If both keys are equal, the second value overwrites the first.
 */
@Suppress("NOTHING_TO_INLINE")
inline fun putTwoEntries(key1: Int, map: HashMap<Int, String>, value1: String, key2: Int, value2: String) {
    map[key1] = value1
    map[key2] = value2
}

@Suppress("NOTHING_TO_INLINE")
inline fun startBuilder(text: String) = StringBuilder().append(text)

/**
 * The string comes first: (5, "id") gives "id5".
 */
@Suppress("NOTHING_TO_INLINE")
inline fun concatIntToString(first: Int, second: String) =
    StringBuilder(second).append(first).toString()


@Suppress("NOTHING_TO_INLINE")
inline fun startBuilderWithMarker(typeText: String, marker: Any, flags: String): StringBuilder =
    StringBuilder(typeText).append(marker).append(flags)

@Suppress("NOTHING_TO_INLINE")
inline fun startBuilderThree(prefix: String, first: String, second: String):
        StringBuilder = StringBuilder(prefix).append(first).append(second)

@Suppress("NOTHING_TO_INLINE")
inline fun startBuilderFive(prefix: String, first: String, second: String, third: String, fourth: String):
        StringBuilder = StringBuilder(prefix).append(first).append(second).append(third).append(fourth)

/**
 * The product is taken before the integer division, so it must fit in Int; 7, 3, 2, 1 gives 21 / 2
 * = 10, then 11.
 */
@Suppress("NOTHING_TO_INLINE")
inline fun scaleIntAndOffset(first: Int, second: Int, third: Int, fourth: Int): Int =
    first * second / third + fourth

/**
 * Arguments 3, 4, "(", ",", ")" give "(3,4)".
 */
@Suppress("NOTHING_TO_INLINE")
inline fun buildIntPairBuilder(
    first: Int, second: Int, prefix: String,
    middle: String, suffix: String
): StringBuilder =
    StringBuilder(prefix).append(first).append(middle).append(second).append(suffix)

/**
 * Order is prefix, first, middle, second.
 */
@Suppress("NOTHING_TO_INLINE")
inline fun formatIntPair(prefix: String, first: Int, second: Int, middle: String): String =
    StringBuilder(prefix).append(first).append(middle).append(second).toString()

/**
 * Chooses the release call by the object's runtime type; anything that matches none of the
 * branches and is not a MediaDrm throws IllegalArgumentException.
 */
@Suppress("NOTHING_TO_INLINE")
@Throws(Exception::class)
inline fun closeResource(resource: SQLiteStatement) {
    when (resource) {
        is AutoCloseable -> resource.close()
        is ExecutorService -> {
            // The shared common pool is left running; any other executor is shut down and waited
            // on.
            if (resource !== ForkJoinPool.commonPool()) {
                var terminated = resource.isTerminated
                if (!terminated) {
                    resource.shutdown()
                    var interrupted = false
                    // Waits in one-day steps until the executor reports termination, so this call
                    // can block for a long time.
                    while (!terminated) {
                        try {
                            // We know resource != null here
                            terminated = resource.awaitTermination(1, TimeUnit.DAYS)
                        } catch (e: InterruptedException) {
                            // The first interrupt escalates to shutdownNow once, then waiting goes
                            // on; later interrupts only restart the wait.
                            if (!interrupted) {
                                resource.shutdownNow()
                                interrupted = true
                            }
                        }
                    }
                    // Restores the thread's interrupt flag that the caught exception cleared, so
                    // callers still see the interrupt.
                    if (interrupted) {
                        Thread.currentThread().interrupt()
                    }
                }
            }
        }
        is TypedArray -> resource.recycle()
        is MediaMetadataRetriever -> resource.release()
        else -> {
            val drm: Any = resource
            if (drm !is MediaDrm) throw IllegalArgumentException()
            drm.release()
        }
    }
}

/**
 * Arguments 3, 1, 2, 5 give (3 - 1) * 2 + 5 = 9.
 */
fun scaleAndOffset(first: Float, second: Float, width: Float, offset: Float) =
    (first - second) * width + offset

/**
 * The result depends only on whether the last key argument is present in the bundle.
 */
inline fun bundleContainsKey(
    bundle: Bundle,
    firstKey: String,
    lastKey: String,
    key: String,
    sharedByFirst: String
) = bundle.containsKey(sharedByFirst)

/**
 * Attaches a protobuf tag property with the given number to the descriptor and builds it.
 */
inline fun withProtoTag(tag: Int, builder: FieldDescriptor.Builder) =
    builder.withProperty(AtProtobuf.builder().tag(tag).build()).build()

@Suppress("UNUSED")
inline fun <T> getFromEndArrayList(list: java.util.ArrayList<T>, index: Int) = list[list.size - index]

@Suppress("UNUSED")
inline fun appendPairs(
    builder: StringBuilder,
    first: String,
    second: Int,
    third: String,
    fourth: Int
) {
    builder.append(first)
    builder.append(second)
    builder.append(third)
    builder.append(fourth)
}

inline fun appendAll4(
    builder: StringBuilder,
    string: String,
    string2: String,
    string3: String,
    string4: String
) {
    builder.append(string)
    builder.append(string2)
    builder.append(string3)
    builder.append(string4)
}

/**
 * Order is second, first, third: (1, "a", "b") gives "a1b".
 */
@Suppress("NOTHING_TO_INLINE")
inline fun concatIntAndStrings(first: Int, second: String, third: String) =
    StringBuilder(second).append(first).append(third).toString()

/**
 * The cast to Any selects the append(Object) overload, which appends the builder's current text
 * through String.valueOf.
 */
@Suppress("NOTHING_TO_INLINE")
inline fun concatWithBuilder(first: String, second: StringBuilder) =
    StringBuilder(first).append(second as Any).toString()

/**
 * A null first argument is appended as the text "null"; the whole builder contents are returned.
 */
inline fun appendObjectAndString(builder: StringBuilder, first: Any?, second: String): String {
    builder.append(first)
    builder.append(second)
    return builder.toString()
}
