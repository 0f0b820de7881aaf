/*
 * Supplies values for a DataStoreImpl on demand. With type 0 it records the storage file's
 * canonical path in FileStorage.activeFiles and opens a connection on it. The FileCloseCallback
 * given to that connection gets the same canonical file.
 */
package unnamed

import androidx.datastore.core.DataStoreImpl
import androidx.datastore.core.FileStorage
import androidx.datastore.core.FileStorageConnection
import java.io.File

// Type 0 opens the storage connection, any other type returns its coordinator.
class FileStorageConnectionFactory: Function0<Any> {
    val type: Int;
    val dataStore: DataStoreImpl<*>;

    public constructor(dataStore: DataStoreImpl<*>, type: Int) {
        this.type = type;
        this.dataStore = dataStore;
    }

    override fun invoke(): Any {
        if (type == 0) {
            val storage = dataStore.storage as FileStorage<Any?>;
            // Canonical form maps different spellings of one path, such as relative or symlinked
            // ones, to the same key in activeFiles.
            val canonicalFile: File = storage.produceFile.invoke().canonicalFile;
            // The check and the add run under one lock, so two concurrent opens of the same file
            // cannot both pass the contains test.
            synchronized(FileStorage.activeFilesLock) {
                val absolutePath: String = canonicalFile.absolutePath;
                val activeFiles = FileStorage.activeFiles;
                if (activeFiles.contains(absolutePath)) {
                    throw IllegalStateException(
                        "There are multiple DataStores active for the same file: " + absolutePath
                                + ". You should either maintain your DataStore as a singleton or confirm that there is no two DataStore's active on the same file (by confirming that the scope is cancelled)."
                    );
                }
                activeFiles.add(absolutePath);
            }
            return FileStorageConnection(
                canonicalFile,
                storage.serializer,
                storage.coordinatorProducer.invoke(canonicalFile),
                FileCloseCallback(canonicalFile, 4)
            );
        }
        return dataStore.storageConnectionDelegate.value.coordinator;
    }
}
