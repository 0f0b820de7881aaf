// Stand-in for the Samsung Pay SDK (not served): only the types the app's listeners name; nothing here offers Samsung Pay.
package com.samsung.android.sdk.samsungpay.v2

import android.os.Bundle

abstract class SpaySdk {
    enum class Brand { VISA, MASTERCARD, AMERICANEXPRESS, DISCOVER }
}

interface StatusListener {
    fun onSuccess(status: Int, bundle: Bundle)

    fun onFail(errorCode: Int, errorData: Bundle)
}

class AppToAppConstants private constructor()

class WatchManager private constructor()
