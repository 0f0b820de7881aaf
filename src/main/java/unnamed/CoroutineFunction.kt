/*
 * Packs fourteen indexed two-argument operations plus a fallback into one Function2, with the
 * branch fixed by the index given at construction. invoke casts both arguments to the types its
 * branch expects, so mismatched arguments throw ClassCastException. Several branches are fold
 * steps over CoroutineContext elements: rendering them as text, merging with any interceptor kept
 * last, spotting and copying copyable thread-context elements, counting, and finding
 * thread-context elements. The other branches fail a DataStore update, build kotlinx serializers
 * for a class with type arguments, dismiss a dialog, or compare Bonus or TroikaCard values.
 */
package unnamed

import android.content.DialogInterface
import androidx.datastore.core.Message
import by.sydetro.android.troika.troikasdk.http.models.Bonus
import by.sydetro.android.troika.troikasdk.troikacard.TroikaCard
import java.util.concurrent.CancellationException
import kotlin.coroutines.CombinedContext
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlinx.coroutines.CopyableThreadContextElement
import kotlinx.coroutines.ThreadContextElement
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.modules.EmptySerializersModule
import kotlinx.serialization.parametrizedSerializerOrNull
import kotlinx.serialization.serializersForParameters

// Two-argument operation selected by index.
class CoroutineFunction(val index: Int) : Function2<Any?, Any?, Any?> {
    /**
     * The index is checked on every call, and any index outside 0..13 falls through to the
     * TroikaCard comparator at the end.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (index) {
            0 -> {
                val acc = p1 as String
                val element = p2 as CoroutineContext.Element
                // A fold starting from "" builds a comma-separated list: "" with A gives "A", then
                // "A" with B gives "A, B".
                if (acc.isEmpty()) element.toString() else "$acc, $element"
            }

            // Returns the first argument and ignores the second.
            1 -> p1

            2 -> {

                var left = p1 as CoroutineContext
                val element = p2 as CoroutineContext.Element

                // Dropping the element's key first means an element of the same key already in the
                // context is replaced rather than kept twice.
                val removed = left.minusKey(element.key);
                if (removed === EmptyCoroutineContext) return element

                // make fast path for common case with one dispatcher
                val interceptorIndex = removed[ContinuationInterceptor.Key];
                // With no interceptor left, the element is simply appended.
                if (interceptorIndex == null) return CombinedContext(removed, element)

                // now check the rest of context for dispatcher
                val leftRemoved = removed.minusKey(ContinuationInterceptor.Key);
                // fast path for just dispatcher
                if (leftRemoved === EmptyCoroutineContext)
                    // The interceptor is kept as the outermost element, as the standard
                    // CoroutineContext.plus does, so it stays quick to reach.
                    return CombinedContext(element, interceptorIndex)

                // slow path build folded context
                return CombinedContext(
                    CombinedContext(leftRemoved, element),
                    interceptorIndex
                );
            }

            3 -> {
                val acc = p1 as Boolean
                val element = p2 as CoroutineContext.Element
                // Folding from false yields true as soon as any element is a
                // CopyableThreadContextElement, and it stays true after that.
                acc || element is CopyableThreadContextElement<*>
            }

            4 -> {
                val acc = p1 as CoroutineContext
                val e = p2 as CoroutineContext.Element
                // Copyable elements are added as their copyForChild() result, so the new context
                // holds its own copy; other elements are added unchanged.
                if (e is CopyableThreadContextElement<*>) acc + e.copyForChild() else acc + e
            }

            5 -> {
                val t = p1 as Message.Update<*>
                val throwable = p2 as Throwable?
                t.ack.completeExceptionally(
                    throwable
                        ?: CancellationException("DataStore scope was cancelled before updateData could complete")
                )
                // Fails the update's ack with the given throwable, or with a CancellationException
                // when none is given, and returns Unit.
                Unit
            }

            // Kotlin == is used, so two nulls compare equal and otherwise equals decides.
            6 -> p1 == p2

            7 -> {
                val previousValue = p1 as Int;
                val element = p2 as CoroutineContext.Element
                // Counts elements without looking at them: folding from 0 over three elements
                // gives 3.
                previousValue + 1
            }

            8 -> {
                val kClass = p1 as KClass<Any>;
                val type = p2 as List<KType>
                // serializersForParameters is called with true for its flag, and the !! throws if
                // it returns null.
                val serializers = EmptySerializersModule().serializersForParameters(type, true)!!
                kClass.parametrizedSerializerOrNull(
                    serializers,
                    SerializerCacheInit(type,  0)
                )
            }

            9 -> {
                val kClass = p1 as KClass<Any>;
                val type = p2 as List<KType>
                val serializers = EmptySerializersModule().serializersForParameters(type, true)!!
                // Same as branch 9, except that SerializerCacheInit gets 0 here and the result is
                // not wrapped as nullable.
                kClass.parametrizedSerializerOrNull(
                    serializers,
                    SerializerCacheInit(type, 1)
                )?.nullable
            }

            10 -> {
                (p1 as DialogInterface).dismiss();
                // Dismisses the dialog and returns Unit, since the function must return a value.
                Unit
            }
            11 -> {
                val accum = p1
                val element = p2 as CoroutineContext.Element
                if (element is ThreadContextElement<*>) {
                    val n = accum as? Int ?: 1
                    // Only ThreadContextElement elements change the accumulator, and a non-Int
                    // accumulator counts as 1. An accumulator of 0 gives back the element itself,
                    // 1 gives 2, and a non-Int value gives 2.
                    if (n == 0) element else n + 1
                } else accum
            }
            12 -> {
                val st = p1 as ThreadContextElement<Any?>?;
                val next = p2 as CoroutineContext.Element
                // Keeps the first ThreadContextElement found: once st is non-null it is returned
                // unchanged. Until then, next is taken if it is a ThreadContextElement, and null
                // otherwise.
                st ?: if (next is ThreadContextElement<*>) next else null
            }
            13 -> {
                val o1 = p1 as Bonus
                val o2 = p2 as Bonus
                // Ascending order by privilege.activityId.
                o1.privilege.activityId.compareTo(o2.privilege.activityId)
            }
            else -> {
                val o1 = p1 as TroikaCard
                val o2 = p2 as TroikaCard
                // descending order
                o2.priority - o1.priority
            }
        }
    }
}
