/*
 * Combines three ints into one int hash by passing them to CommonUtils2.hashCombine in left,
 * middle, right order.
 */
package by.sydetro.android.troika.troikasdk.data;

import unnamed.CommonUtils2;

public abstract class IntMixer {

    /**
    * Mix 3 integer types
    */
    public static int mixInts(int left, int middle, int right) {
        return CommonUtils2.hashCombine(left, middle, right);
    }
}
