package by.sydetro.android.troika.troikasdk.data;

import unnamed.ProtoUtils;

public abstract class LongIntMixer {

    /**
     * Mix long type with two integer types
     */
    public static int mixLongInts(long value, int left, int right) {
        // Unlike the string variant, the primary value stays first here: value, left, right.
        return ProtoUtils.hashWithLong(value, left, right);
    }

}
