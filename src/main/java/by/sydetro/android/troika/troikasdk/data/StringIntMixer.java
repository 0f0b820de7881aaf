package by.sydetro.android.troika.troikasdk.data;

import unnamed.CommonUtils2;

public abstract class StringIntMixer {

    /**
     * Mix a string with two integer types
     */
    public static int mixStringInts(String value, int left, int right) {
        // The string is passed last, after both ints, which is the reverse of this method's own
        // parameter order.
        return CommonUtils2.hashCombineString(left, right, value);
    }

}
