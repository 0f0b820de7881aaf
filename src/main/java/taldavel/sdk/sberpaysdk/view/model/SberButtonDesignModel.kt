/*
 * The design model that the button view reads when it measures. equals answers the identity and
 * type checks directly, and every other path, including hashCode and toString, throws
 * NullPointerException.
 */
package taldavel.sdk.sberpaysdk.view.model

public class SberButtonDesignModel {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SberButtonDesignModel) return false
        throw NullPointerException()
    }

    override fun hashCode(): Int {
        throw NullPointerException()
    }

    override fun toString(): String {
        throw NullPointerException()
    }

}
