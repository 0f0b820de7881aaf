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
    public static String appendIntAndString(int i, String str, StringBuilder sb) {
        sb.append(i);
        sb.append(str);
        return sb.toString();
    }

    public static String appendListAndChar(StringBuilder sb, List list, char c) {
        sb.append(list);
        sb.append(c);
        return sb.toString();
    }

    public static String appendStringAndChar(StringBuilder sb, String str, char c) {
        sb.append(str);
        sb.append(c);
        return sb.toString();
    }

    public static String concatTableInfos(String str, TableInfo tableInfo, String str2, TableInfo tableInfo2) {
        // The parts are joined in argument order. A null string or null TableInfo is appended as
        // "null".
        return new StringBuilder(str).append(tableInfo).append(str2).append(tableInfo2).toString();
    }

    public static LinkedHashSet putColumnAndNewSet(LinkedHashMap map, String str, TableInfo.Column column) {
        // Any column already stored under this name is replaced. The returned set is new, empty
        // and not linked to the map.
        map.put(str, column);
        return new LinkedHashSet<>();
    }

    public static String appendLongAndChar(StringBuilder sb, long j, char c) {
        sb.append(j);
        sb.append(c);
        return sb.toString();
    }

    public static int hashWithBoolean(int i, int i2, boolean z) {
        // Boolean.hashCode gives 1231 for true and 1237 for false. For example, true, i 0 and i2
        // 31 give 1231 × 31 = 38161.
        return (Boolean.hashCode(z) + i) * i2;
    }

    public static int hashWithLong(long j, int i, int i2) {
        // Long.hashCode folds the high and low 32 bits with XOR. For example, j 1, i 0 and i2 31
        // give 31.
        return (Long.hashCode(j) + i) * i2;
    }

    // Reads the object wrapper from the binder and recycles the parcel.
    public static IObjectWrapper readObjectWrapper(Parcel parcel) {
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        // The parcel is recycled here, so the caller must not use it after this returns.
        parcel.recycle();
        return wrapper;
    }
  }
