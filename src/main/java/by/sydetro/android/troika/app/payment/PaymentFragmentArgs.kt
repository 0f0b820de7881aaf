/*
 * Navigation arguments for PaymentFragment, built from a Bundle that must hold the Int ticketCode.
 */
package by.sydetro.android.troika.app.payment

import android.os.Bundle

import androidx.navigation.NavArgs

data class PaymentFragmentArgs(
  val ticketCode: Int
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): PaymentFragmentArgs {
      bundle.classLoader = PaymentFragmentArgs::class.java.classLoader
      val ticketCode : Int
      // The key check matters because getInt returns 0 for a missing key, and that could not be
      // told apart from a real code of 0.
      if (bundle.containsKey("ticketCode")) {
        ticketCode = bundle.getInt("ticketCode")
      } else {
        throw IllegalArgumentException("Required argument \"ticketCode\" is missing and does not have an android:defaultValue")
      }
      return PaymentFragmentArgs(ticketCode)
    }
  }
}
