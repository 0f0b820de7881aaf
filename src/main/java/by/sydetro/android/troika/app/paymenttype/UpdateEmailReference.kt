package by.sydetro.android.troika.app.paymenttype

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Invoking this forwards the string to updateEMail. The receiver must be a PaymentTypeFragment or
 * the cast throws.
 */
internal class UpdateEmailReference(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags),
    (String) -> Any? {

    override fun invoke(email: String): Any? {
        return (receiver as PaymentTypeFragment).updateEMail(email)
    }

}
