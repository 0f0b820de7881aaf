/*
 * Abstract base type for the SDK with only an empty public constructor.
 */
package by.sydetro.android.troika.troikasdk;

public abstract class TroikaSdkBase {
    public TroikaSdkBase() {
    }
}
