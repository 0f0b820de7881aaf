/*
 * Gathers static helpers that release resources, build strings from chained StringBuilder appends,
 * combine ints into hash values, wrap one string in a Bundle, save a settings switch and fill a
 * HashSet. The helpers share no state, so they can be called in any order. Helpers that take a
 * StringBuilder append to the caller's builder and return its whole content, not just the new
 * part. The class is also an abstract Rhino Constructable and leaves construct to subclasses.
 */
package unnamed;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;

import androidx.datastore.preferences.core.Preferences;
import androidx.fragment.app.Fragment;

import by.sydetro.android.troika.app.fragments.SettingsFragment;
import by.sydetro.android.troika.troikasdk.TroikaSDK;

import com.google.android.material.switchmaterial.SwitchMaterial;

import java.io.File;
import java.util.Date;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import org.mozilla.javascript.Constructable;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

public abstract class CommonUtils2 implements Constructable {

    // Releases the resource in the way its type requires; unsupported types are rejected.
    public static void closeResource(AutoCloseable closeable) throws Exception {
        if (closeable instanceof AutoCloseable) {
            closeable.close();
        } else if (closeable instanceof ExecutorService) {
            ExecutorService es = (ExecutorService) closeable;
            if (es != ForkJoinPool.commonPool()) {
                boolean shutdown = es.isTerminated();
                if (!shutdown) {
                    es.shutdown();
                    boolean interrupted = false;
                    do {
                        try {
                            shutdown = es.awaitTermination(1L, TimeUnit.DAYS);
                        } catch (InterruptedException e) {
                            if (!interrupted) {
                                es.shutdownNow();
                                interrupted = true;
                            }
                        }
                    } while (!shutdown);
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        } else if (closeable instanceof TypedArray) {
            ((TypedArray) closeable).recycle();
        } else if (closeable instanceof MediaMetadataRetriever) {
            ((MediaMetadataRetriever) closeable).release();
        } else if (closeable instanceof MediaDrm) {
            ((MediaDrm) closeable).release();
        } else {
            // A null argument fails every instanceof test and ends here with an
            // IllegalArgumentException.
            throw new IllegalArgumentException();
        }
    }

    public static String concatStrings(String a, String b) {
        // String concatenation turns a null on either side into the text "null" instead of
        // throwing.
        return a + b;
    }

    public static int hashCombine(int a, int b, int c) {
        // Integer.hashCode returns its argument unchanged, so the result is (a + b) * c with int
        // overflow wrapping; for example a=1, b=2, c=31 gives 3 * 31 = 93.
        return (Integer.hashCode(a) + b) * c;
    }

    public static int hashCombineString(int a, int b, String s) {
        // The string's hash is added to a before multiplying by b: s="a" (hash 97), a=1, b=31
        // gives 98 * 31 = 3038. A null s throws NullPointerException.
        return (s.hashCode() + a) * b;
    }

    public static long currentTimeMillis() {
        // Date.getTime gives milliseconds since the Unix epoch, the same scale as
        // System.currentTimeMillis.
        return new Date().getTime();
    }

    public static Bundle bundleOf(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    public static TroikaSDK applyToggle(SwitchMaterial sw, TroikaSDK sdk, Preferences.Key st, Runnable r, SettingsFragment frag) {
        // Saves the switch's current checked state under the given preference key and hands r to
        // savePreference; the SDK returned is the fragment's, which need not be the sdk argument.
        sdk.savePreference(st, sw.isChecked(), r);
        return frag.getTroikaSDK();
    }

    public static String concatWithChar(char c, String first, String second) {
        // The char is appended last even though it is the first parameter: ('!', "ab", "cd") gives
        // "abcd!". StringBuilder(String) throws NullPointerException when first is null.
        return new StringBuilder(first).append(second).append(c).toString();
    }

    public static String formatIntPair(int first, int second, String prefix, String middle, String suffix) {
        // Output order is prefix, first, middle, second, suffix; (3, 4, "(", ", ", ")") yields
        // "(3, 4)".
        return new StringBuilder(prefix).append(first).append(middle).append(second).append(suffix).toString();
    }

    public static String appendStringAndInt(int value, String s, StringBuilder builder) {
        // Appends to the caller's builder, so the returned string holds everything already in it
        // followed by s and value.
        builder.append(s);
        builder.append(value);
        return builder.toString();
    }

    public static String concatLong(long value, String prefix) {
        return new StringBuilder(prefix).append(value).toString();
    }

    public static String concatFile(File file, String prefix) {
        // append(Object) uses File.toString, which gives the file's path.
        return new StringBuilder(prefix).append(file).toString();
    }

    public static String concatFragment(String prefix, Fragment fragment, String suffix) {
        // The fragment goes in through its toString, and a null fragment is appended as "null".
        return new StringBuilder(prefix).append(fragment).append(suffix).toString();
    }

    public static String concatTwo(String a, String b) {
        // new StringBuilder(a) throws for a null a, while null later arguments are appended as
        // "null"; the same holds for the other concat helpers below that start from a prefix.
        return new StringBuilder(a).append(b).toString();
    }

    public static String concatThree(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c).toString();
    }

    public static String concatFour(String a, String b, String c, String d) {
        return new StringBuilder(a).append(b).append(c).append(d).toString();
    }

    public static String concatFive(String a, String b, String c, String d, String e) {
        return new StringBuilder(a).append(b).append(c).append(d).append(e).toString();
    }

    public static String appendTwo(String a, String b, StringBuilder builder) {
        builder.append(a);
        builder.append(b);
        return builder.toString();
    }

    public static String appendLongAndString(StringBuilder builder, long value, String s) {
        builder.append(value);
        builder.append(s);
        return builder.toString();
    }

    public static String appendThree(StringBuilder builder, String a, String b, String c) {
        builder.append(a);
        builder.append(b);
        builder.append(c);
        return builder.toString();
    }

    public static String appendFour(StringBuilder builder, String a, String b, String c, String d) {
        builder.append(a);
        builder.append(b);
        builder.append(c);
        builder.append(d);
        return builder.toString();
    }

    public static String appendBooleanAndChar(StringBuilder builder, boolean value, char c) {
        builder.append(value);
        builder.append(c);
        return builder.toString();
    }

    public static StringBuilder builderWithInt(int value, String prefix, String suffix) {
        // Returns the builder rather than a string so the caller can keep appending before calling
        // toString.
        return new StringBuilder(prefix).append(value).append(suffix);
    }

    public static StringBuilder builderOf(String a, String b) {
        // Starting from an empty builder lets a null a become "null" instead of throwing as the
        // prefix constructors do.
        return new StringBuilder().append(a).append(b);
    }

    public static void addFour(HashSet set, String a, String b, String c, String d) {
        // HashSet keeps one copy of equal values, so the set grows by at most four and repeated or
        // already present arguments add nothing.
        set.add(a);
        set.add(b);
        set.add(c);
        set.add(d);
    }

    /**
     * Rhino calls construct when a script uses the object with new; each concrete subclass
     * supplies it.
     */
    public abstract Scriptable construct(Context cx, Scriptable scope, Object[] args);
}
