package unnamed;

import android.os.Parcel;

import androidx.room.util.TableInfo;

import com.google.android.gms.dynamic.IObjectWrapper;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

public abstract class ProtoUtils {
    /**
     * The builder is changed in place, and the whole of its contents is returned, not just the
     * appended part. The same holds for the other append helpers.
     */
    public static String appendIntAndString(int value, String text, StringBuilder sb) {
        sb.append(value);
        sb.append(text);
        return sb.toString();
    }

    public static String appendListAndChar(StringBuilder sb, List list, char c) {
        sb.append(list);
        sb.append(c);
        return sb.toString();
    }

    public static String appendStringAndChar(StringBuilder sb, String text, char c) {
        sb.append(text);
        sb.append(c);
        return sb.toString();
    }

    public static String concatTableInfos(String prefix, TableInfo tableInfo, String middle, TableInfo tableInfo2) {
        // The parts are joined in argument order. A null string or null TableInfo is appended as
        // "null".
        return new StringBuilder(prefix).append(tableInfo).append(middle).append(tableInfo2).toString();
    }

    public static LinkedHashSet putColumnAndNewSet(LinkedHashMap map, String name, TableInfo.Column column) {
        // Any column already stored under this name is replaced. The returned set is new, empty
        // and not linked to the map.
        map.put(name, column);
        return new LinkedHashSet<>();
    }

    public static String appendLongAndChar(StringBuilder sb, long value, char c) {
        sb.append(value);
        sb.append(c);
        return sb.toString();
    }

    public static int hashWithBoolean(int hash, int multiplier, boolean value) {
        // Boolean.hashCode gives 1231 for true and 1237 for false. For example, true, hash 0 and
        // multiplier 31 give 1231 × 31 = 38161.
        return (Boolean.hashCode(value) + hash) * multiplier;
    }

    public static int hashWithLong(long value, int hash, int multiplier) {
        // Long.hashCode folds the high and low 32 bits with XOR. For example, value 1, hash 0 and
        // multiplier 31 give 31.
        return (Long.hashCode(value) + hash) * multiplier;
    }

    // Reads the object wrapper from the binder and recycles the parcel.
    public static IObjectWrapper readObjectWrapper(Parcel parcel) {
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        // The parcel is recycled here, so the caller must not use it after this returns.
        parcel.recycle();
        return wrapper;
    }
  }
