/*
 * Single Function type whose kind picks one of thirty conversions. Kinds 0 and 1 take a String
 * value or key from a Map.Entry. Kinds 2 to 15 finish a Guava builder or copy a mutable collection
 * into its immutable counterpart, and 16 to 18 delegate to Comparators and crash-report
 * persistence helpers. Kind 19 renders a Locale, and 20 onward pass the scheme to static
 * MaterialDynamicColors helpers. The argument's runtime type must match the kind or the cast
 * throws.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;
import com.google.common.collect.Comparators;
import com.google.common.collect.ImmutableBiMap;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableListMultimap;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableRangeMap;
import com.google.common.collect.ImmutableRangeSet;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.ImmutableSetMultimap;
import com.google.common.collect.ImmutableSortedMap;
import com.google.common.collect.ImmutableSortedSet;
import com.google.common.collect.ListMultimap;
import com.google.common.collect.SetMultimap;
import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.Function;

public final class ImmutableCollectionFunction implements Function {
public final int kind;

public ImmutableCollectionFunction(int i) {
this.kind = i;
}

@Override
public final Object apply(Object obj) {
switch (this.kind) {
case 0:
// An entry whose value is not a String fails here with ClassCastException.
return (String) ((Map.Entry) obj).getValue();
case 1:
return (String) ((Map.Entry) obj).getKey();
case 2:
// buildOrThrow throws IllegalArgumentException on duplicate keys, and for a bimap also on
// duplicate values, instead of keeping one.
return ((ImmutableBiMap.Builder) obj).buildOrThrow();
case 3:
return ((ImmutableRangeSet.Builder) obj).build();
case 4:
return ((ImmutableList.Builder) obj).build();
case 5:
return ((ImmutableSet.Builder) obj).build();
case 6:
return ImmutableListMultimap.copyOf((ListMultimap) obj);
case 7:
return ((ImmutableRangeMap.Builder) obj).build();
case 8:
return ImmutableSetMultimap.copyOf((SetMultimap) obj);
case 9:
// Keeps the TreeMap's comparator and order. The cast demands a TreeMap, not just any SortedMap.
return ImmutableSortedMap.copyOfSorted((TreeMap) obj);
case 10:
return ((ImmutableMap.Builder) obj).buildOrThrow();
case 11:
return ((ImmutableSortedSet.Builder) obj).build();
case 12:
return ((ImmutableListMultimap.Builder) obj).build();
case 13:
return ((ImmutableSetMultimap.Builder) obj).build();
case 14:
// The copy keeps the LinkedHashMap's insertion order.
return ImmutableMap.copyOf((LinkedHashMap) obj);
case 15:
return ((ImmutableSortedMap.Builder) obj).buildOrThrow();
case 16:
return Comparators.a((Optional) obj);
case 17:
return Comparators.b((Optional) obj);
case 18:
return CrashlyticsReportPersistence.a((File) obj);
case 19:
return ((Locale) obj).toString();
case 20:
return MaterialDynamicColors.m1((DynamicScheme) obj);
case 21:
return MaterialDynamicColors.b2((DynamicScheme) obj);
case 22:
return MaterialDynamicColors.M((DynamicScheme) obj);
case 23:
return MaterialDynamicColors.k((DynamicScheme) obj);
case 24:
return MaterialDynamicColors.m((DynamicScheme) obj);
case 25:
return MaterialDynamicColors.o0((DynamicScheme) obj);
case 26:
return MaterialDynamicColors.r((DynamicScheme) obj);
case 27:
return MaterialDynamicColors.e((DynamicScheme) obj);
case 28:
return MaterialDynamicColors.F((DynamicScheme) obj);
// Every kind not matched above, whether 29 and beyond or negative, takes this branch.
default:
return MaterialDynamicColors.c0((DynamicScheme) obj);
}
}
}
