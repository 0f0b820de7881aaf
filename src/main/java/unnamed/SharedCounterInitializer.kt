/*
 * Produces one of two values from the coordinator's base path. Mode 0 passes the lock file to f
 * and returns it. Other modes pass the count file to f, open it read-write, and return what
 * SharedCounter.Factory.a builds from the descriptor.
 */
package unnamed

import android.os.ParcelFileDescriptor
import androidx.datastore.core.MultiProcessCoordinator
import androidx.datastore.core.SharedCounter
import java.io.File

class SharedCounterInitializer(val coordinator: MultiProcessCoordinator, val mode: Int):  Function0<Any> {
    override fun invoke(): Any {
        if(mode==0){
            val lockFile = File(coordinator.b.absolutePath + coordinator.d)
            MultiProcessCoordinator.f(lockFile)
            return lockFile
        }else {
            val countFile = File(coordinator.b.absolutePath + coordinator.e)
            MultiProcessCoordinator.f(countFile)
            val fileDescriptor = ParcelFileDescriptor.open(
                countFile,
                ParcelFileDescriptor.MODE_READ_WRITE or ParcelFileDescriptor.MODE_CREATE
            )
            try {
                return SharedCounter.Factory.a(fileDescriptor)
            } finally {
                // The finally block closes the descriptor whether a returns or throws.
                fileDescriptor.close()
            }
        }
    }
    }
