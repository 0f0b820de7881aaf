/*
 * A Function1 bound to one JavaDataStorage that forwards its single argument to one of two static
 * methods on that class and returns the result. Kind 0 expects a CorruptionException and calls
 * JavaDataStorage.b. Any other kind expects a Context and calls JavaDataStorage.a.
 */
package unnamed;

import android.content.Context;

import androidx.datastore.core.CorruptionException;

import com.google.firebase.datastorage.JavaDataStorage;

import kotlin.jvm.functions.Function1;

public final class DataStorageFunction implements Function1 {
    public final int kind;

    public final JavaDataStorage storage;

    public DataStorageFunction(JavaDataStorage javaDataStorage, int i) {
        this.kind = i;
        this.storage = javaDataStorage;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return JavaDataStorage.b(this.storage, (CorruptionException) obj);
            default:
                return JavaDataStorage.a(this.storage, (Context) obj);
        }
    }
}
