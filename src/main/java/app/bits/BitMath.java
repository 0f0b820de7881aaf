package app.bits;

import unnamed.ProtoUtils;

/**
 * Hands hash, the flag and the constant 31 on to ProtoUtils.hashWithBoolean.
 */
public abstract class BitMath {
    public static int mixBits(int hash, boolean flag) {
        return ProtoUtils.hashWithBoolean(hash, 31, flag);
    }
}
