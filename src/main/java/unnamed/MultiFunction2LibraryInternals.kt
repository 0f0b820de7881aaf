package unnamed

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.DataStoreImpl
import androidx.datastore.core.Final
import androidx.datastore.core.MultiProcessCoordinator
import androidx.datastore.core.StorageConnection
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.FragmentNavigator
import androidx.room.RoomConnectionManager
import androidx.sqlite.db.SupportSQLiteDatabase
import com.google.firebase.sessions.FirebaseSessionsComponent
import com.google.firebase.sessions.SessionDataSerializer
import java.io.File
import kotlin.jvm.internal.TypeReference
import kotlin.reflect.KTypeProjection
import kotlin.reflect.KVariance
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.`DeserializedMemberScope$OptimizedImplementation$computeDescriptors$1$1`
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.MutexImpl
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.internal.TripleSerializer

/**
 * The library-internal parts of [MultiFunction2] (kotlinx.coroutines Mutex, DataStore, Firebase
 * Sessions, Navigation, Room, kotlin-reflect, kotlinx.serialization, the Kotlin type renderer),
 * moved aside verbatim. The real libraries never call these; the file stays out of the build
 * (build/outside-build.txt).
 */
class MultiFunction2LibraryInternals(
    val target: Any?,
    val kind: Int,
) : Function1<Any?, Any?> {

    /**
     * This constructor always selects kind 23, with the mutex as target; the owner argument is not
     * stored.
     */
    constructor(mutex: MutexImpl, owner: MutexImpl.CancellableContinuationWithOwner) : this(mutex, 23)

    override fun invoke(o: Any?): Any? {
        when (kind) {
            2 -> {
                val dataStoreImpl = target as DataStoreImpl<Any?>
                val j = dataStoreImpl.j
                val e = o as Throwable?
                if (e != null) {
                    // A non-null cause is posted as a Final state before the connection is closed;
                    // a null cause posts nothing.
                    dataStoreImpl.h.b(Final(e))
                }
                // The connection is closed only if the lazy value was already created, so
                // completion never opens a connection just to close it.
                if (j.isInitialized()) {
                    (j.value as StorageConnection<Any?>).close()
                }
                return Unit
            }
            7 -> {
                val sessionDataSerializer = target as SessionDataSerializer
                return FirebaseSessionsComponent.MainModule.Companion.d(sessionDataSerializer, o as CorruptionException)
            }
            8 -> {
                val fragmentNavigator = target as FragmentNavigator
                return MultiCallback(0, fragmentNavigator, o as NavBackStackEntry)
            }
            11 -> {
                val coroutineScope = target as CoroutineScope
                val file = o as File
                val ioCoroutineContext = coroutineScope.coroutineContext
                return MultiProcessCoordinator(ioCoroutineContext, file)
            }
            15 -> {
                val roomConnectionManager = target as RoomConnectionManager
                val db = o as SupportSQLiteDatabase
                roomConnectionManager.h = db
                return Unit
            }
            17 -> {
                val computeDescriptors = target as `DeserializedMemberScope$OptimizedImplementation$computeDescriptors$1$1`
                return computeDescriptors.invoke()
            }
            21 -> {
                val tripleSerializer = target as TripleSerializer<Any?, Any?, Any?>
                val cls = o as ClassSerialDescriptorBuilder
                // Elements are added in tuple order, so first, second and third get indices 0, 1
                // and 2.
                cls.element("first", tripleSerializer.a.descriptor)
                cls.element("second", tripleSerializer.b.descriptor)
                cls.element("third", tripleSerializer.c.descriptor)
                return Unit
            }
            22 -> {
                val self = target as TypeReference
                val p = o as KTypeProjection
                // A null variance means a star projection, so "*" is returned.
                val variance = p.variance ?: return "*"
                val type = p.type
                var typeStr = (type as? TypeReference)?.h(true)
                    ?: type.toString()
                // For example, an OUT projection of String gives "out kotlin.String"; INVARIANT
                // leaves the type text unchanged.
                typeStr = when (variance) {
                    KVariance.INVARIANT -> typeStr
                    KVariance.IN -> "in $typeStr"
                    KVariance.OUT -> "out $typeStr"
                }
                return typeStr
            }
            else -> {
                // 23
                val mutexImpl = target as MutexImpl
                // The exception is ignored; the mutex is released with no owner in every case.
                val e = o as Throwable?
                mutexImpl.b(null)
                return Unit
            }
        }
    }
}
