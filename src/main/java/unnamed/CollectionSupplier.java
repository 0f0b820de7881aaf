/*
 * A Supplier whose constructor mode picks the object that get hands out: Guava immutable builders,
 * mutable JDK or Guava collections, random sources, a stats accumulator, a fixed string or a
 * system property lookup. Most cases build a new object on every call. Cases 13 and 14 instead
 * return an existing instance, and case 20 returns null.
 */
package unnamed;

import com.google.common.collect.ImmutableBiMap;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableListMultimap;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableRangeMap;
import com.google.common.collect.ImmutableRangeSet;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.ImmutableSetMultimap;
import com.google.common.collect.ImmutableTable;
import com.google.common.collect.LinkedHashMultiset;
import com.google.common.collect.MoreCollectors;
import com.google.common.math.StatsAccumulator;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Random;
import java.util.WeakHashMap;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Supplier;

import org.apache.commons.lang3.RandomUtils;
import org.apache.commons.lang3.SystemProperties;
import org.apache.commons.lang3.SystemUtils;
import org.apache.commons.lang3.exception.UncheckedException;
import org.apache.commons.lang3.function.Suppliers;

public final class CollectionSupplier implements Supplier
{
    /**
     * Values 0 to 23 have their own cases in get, and any other value, negative ones included,
     * falls to the default WeakHashMap.
     */
    public final int mode;

    public CollectionSupplier(int mode)
    {
        super();
        this.mode = mode;
    }

    @Override
    public final Object get()
    {
        switch(this.mode) {
            case 0:
                return ImmutableRangeMap.builder();
            case 1:
                return ImmutableList.builder();
            case 2:
                return ImmutableSet.builder();
            case 3:
                return ImmutableRangeSet.builder();
            case 4:
                return LinkedHashMultiset.create();
            case 5:
                return new ImmutableMap.Builder();
            case 6:
                return ImmutableListMultimap.builder();
            case 7:
                return ImmutableSetMultimap.builder();
            case 8:
                return new LinkedHashMap();
            case 9:
                return new ImmutableBiMap.Builder();
            case 10:
                return new HashSet();
            case 11:
                return MoreCollectors.b();
            case 12:
                return MoreCollectors.a();
            case 13:
                // Returns the static field itself, so every call in this mode hands back the same
                // object.
                return RandomUtils.b;
            case 14:
                // The generator belongs to the calling thread, so it is meant to be used only on
                // the thread that called get.
                return ThreadLocalRandom.current();
            case 15:
                // Each call makes a fresh SecureRandom that uses the platform's default algorithm.
                return new SecureRandom();
            case 16:
                return (Random)RandomUtils.c.get();
            case 17:
                final RandomUtils randomUtils = RandomUtils.b;
                try {
                    // getInstanceStrong throws NoSuchAlgorithmException when no strong algorithm
                    // is available. It is wrapped in an unchecked exception because Supplier.get
                    // cannot declare checked ones, so callers of this mode see an
                    // UncheckedException instead.
                    return SecureRandom.getInstanceStrong();
                }catch(NoSuchAlgorithmException ex) {
                    throw new UncheckedException(ex);
                }
            case 18:
                return new StatsAccumulator();
            case 19:
                return new ArrayList();
            case 20:
                // Callers using mode 20 must accept a null result.
                return null;
            case 21:
                // The same constant string is returned on every call.
                return "99.0";
            case 22:
                final String systemUtilsValue = SystemUtils.a;
                // Looks up the user.region key through SystemProperties.a, with a Suppliers field
                // as the second argument.
                return SystemProperties.a("user.region", Suppliers.a);
            case 23:
                return new ImmutableTable.Builder();
            default:
                // A new WeakHashMap is made for each call, so entries are not shared between
                // callers.
                return new WeakHashMap();
        }
    }
}
