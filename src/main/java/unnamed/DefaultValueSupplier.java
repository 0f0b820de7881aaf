/*
 * Implements a Kotlin Function0 whose constant kind picks which of sixteen unrelated values invoke
 * produces. These are a lookup map of CharDirectionality by value, three Crashlytics worker calls,
 * two reflected SQLiteDatabase methods, the kotlinx JSON serializers, a serial descriptor built
 * for kotlin.Unit, and a few fixed or newly made objects. Case 5 reads the Method held in the Lazy
 * FrameworkSQLiteDatabase.d, so its result depends on what that Lazy yields.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.CancellationSignal;

import androidx.lifecycle.SavedStateViewModelFactory;
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;
import androidx.work.impl.model.RawWorkInfoDao_Impl;

import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorkers;
import com.google.firebase.sessions.SessionData;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.enums.EnumEntries;
import kotlin.jvm.functions.Function0;
import kotlin.text.CharDirectionality;
import kotlin.text.StringsKt;

import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorImpl;
import kotlinx.serialization.descriptors.StructureKind;
import kotlinx.serialization.json.JsonArraySerializer;
import kotlinx.serialization.json.JsonElementSerializer;
import kotlinx.serialization.json.JsonNullSerializer;
import kotlinx.serialization.json.JsonObjectSerializer;
import kotlinx.serialization.json.JsonPrimitiveSerializer;

public final class DefaultValueSupplier implements Function0 {
    public final int kind;

    public DefaultValueSupplier(int kind) {
        this.kind = kind;
    }

    public DefaultValueSupplier(Object owner, int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                EnumEntries entries = CharDirectionality.getEntries();
                // collectionSizeOrDefault gives the entry count, and mapCapacity scales it so the
                // map holds that many at the default load factor without resizing; for example, 6
                // entries give 9, which the floor raises to 16.
                int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(entries, 10));
                LinkedHashMap map = new LinkedHashMap(capacity < 16 ? 16 : capacity);

                for (Object entry : entries) {
                    // Keys are each entry's int value; if two entries shared a value, the later
                    // one would replace the earlier one.
                    map.put(((CharDirectionality) entry).getValue(), entry);
                }

                return map;
            }
            case 1: {
                return CrashlyticsWorkers.Companion.c();
            }
            case 2: {
                return CrashlyticsWorkers.Companion.a();
            }
            case 3: {
                return CrashlyticsWorkers.Companion.b();
            }
            case 4: {
                // Reading this static array makes sure FrameworkSQLiteDatabase is initialised
                // first; the value itself is not used.
                String[] ignored = FrameworkSQLiteDatabase.b;
                Method method = null;
                try {
                    // getThreadSession is looked up by name and made accessible; if either step
                    // fails, the Throwable is swallowed and null is returned.
                    Method declaredMethod = SQLiteDatabase.class.getDeclaredMethod("getThreadSession");
                    declaredMethod.setAccessible(true);
                    method = declaredMethod;
                } catch (Throwable e) {
                    // hidden API not available: no method
                }

                return method;
            }
            case 5: {
                Method method = null;
                try {
                    // The return type of that Method is searched for a beginTransaction overload
                    // taking (int, SQLiteTransactionListener, int, CancellationSignal); a null
                    // Method, a missing overload or any Throwable leaves the result null.
                    Method getThreadSession = (Method) ((Lazy) FrameworkSQLiteDatabase.d).getValue();
                    if (getThreadSession != null) {
                        Class returnType = getThreadSession.getReturnType();
                        if (returnType != null) {
                            Class intType = Integer.TYPE;
                            Class[] parameterTypes = new Class[]{intType, SQLiteTransactionListener.class, intType, CancellationSignal.class};
                            method = returnType.getDeclaredMethod("beginTransaction", parameterTypes);
                        }
                    }
                } catch (Throwable e) {
                    // hidden API not available: no method
                }

                return method;
            }
            case 6: {
                return Unit.INSTANCE;
            }
            case 7: {
                // Reading JsonElementSerializer.INSTANCE initialises that class before the
                // serializer field is read; cases 7 to 10 differ only in which serializer they
                // return.
                JsonElementSerializer ignored = JsonElementSerializer.INSTANCE;
                return JsonPrimitiveSerializer.b;
            }
            case 8: {
                JsonElementSerializer ignored = JsonElementSerializer.INSTANCE;
                return JsonNullSerializer.b;
            }
            case 9: {
                JsonElementSerializer ignored = JsonElementSerializer.INSTANCE;
                return JsonObjectSerializer.b;
            }
            case 10: {
                JsonElementSerializer ignored = JsonElementSerializer.INSTANCE;
                return JsonArraySerializer.b;
            }
            case 11: {
                return new SavedStateViewModelFactory();
            }
            case 12: {
                SerialDescriptor[] typeParameters = new SerialDescriptor[0];
                // With the fixed non-blank name kotlin.Unit, this check cannot throw here.
                if (StringsKt.isBlank("kotlin.Unit")) {
                    throw new IllegalArgumentException("Blank serial names are prohibited");
                }
                if (StructureKind.OBJECT.INSTANCE.equals(StructureKind.CLASS.INSTANCE)) {
                    throw new IllegalArgumentException("For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead");
                }
                ClassSerialDescriptorBuilder builder = new ClassSerialDescriptorBuilder("kotlin.Unit");
                // The descriptor takes the builder as it stands, with an empty type-parameter list
                // made from the zero-length array.
                return new SerialDescriptorImpl("kotlin.Unit", StructureKind.OBJECT.INSTANCE, builder.b.size(), ArraysKt.toList(typeParameters), builder);
            }
            case 13: {
                return SessionData.a();
            }
            case 14: {
                // Autoboxed to Boolean.TRUE, since invoke returns Object.
                return true;
            }
            // Any kind other than 0 to 14 reaches here and gets a new RawWorkInfoDao_Impl on each
            // call.
            default: {
                return new RawWorkInfoDao_Impl();
            }
        }
    }
}
