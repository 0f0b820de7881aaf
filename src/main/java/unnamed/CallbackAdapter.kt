/*
 * Implements twelve callback and function interfaces in one class. The integer adapterType, given
 * at construction, picks the behaviour in the few methods that branch on it. Only the J0 mapping,
 * apply and the StringBuilder consumer switch on specific values. Every other method ignores
 * adapterType and always hands off to one static helper or logger, so one instance can be passed
 * to unrelated callers. No state is kept besides adapterType, so calls can come in any order.
 */
package unnamed

import android.app.UiModeManager
import android.database.sqlite.SQLiteDatabase
import android.os.UserManager
import android.telephony.SubscriptionManager
import android.text.Editable
import android.view.Display
import android.view.WindowManager
import androidx.test.internal.platform.ServiceLoaderWrapper
import androidx.test.platform.io.FileTestStorage
import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.SDKService
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper
import com.google.android.material.textfield.TextInputLayout
import io.appmetrica.analytics.coreapi.internal.backport.FunctionWithThrowable
import io.appmetrica.analytics.impl.Al
import io.appmetrica.analytics.impl.Dn
import io.appmetrica.analytics.impl.J0
import io.appmetrica.analytics.impl.Ol
import io.appmetrica.analytics.impl.Oo
import io.appmetrica.analytics.impl.Pk
import io.appmetrica.analytics.impl.Qo
import io.appmetrica.analytics.impl.Wd
import io.appmetrica.analytics.impl.a8
import io.appmetrica.analytics.impl.ge
import io.appmetrica.analytics.impl.ro
import io.appmetrica.analytics.impl.tj
import io.appmetrica.analytics.impl.u6
import io.appmetrica.analytics.impl.v2
import org.apache.commons.lang3.function.FailableBiConsumer
import org.apache.commons.lang3.reflect.TypeUtils
import org.json.JSONObject
import ru.rustore.sdk.core.tasks.OnCompletionListener
import ru.rustore.sdk.core.tasks.OnFailureListener
import timber.log.Timber
import java.io.IOException
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable

/**
 * adapterType is read only inside the when blocks, and any value not named in a branch falls
 * through to else, so an unmatched number gives the default behaviour.
 */
class CallbackAdapter(val adapterType: Int) : FunctionWithThrowable<Any?, Any?>, Qo, Dn, ServiceLoaderWrapper.Factory<Any>,
    OnFailureListener, TextInputLayout.LengthCounter, SDKService.StationsCallback, SDKService.DeviceCheckCallback,
    FailableBiConsumer<StringBuilder, Any?, IOException>, OnCompletionListener, ge, u6
{

    // Logs the throwable at error level under the ruPush tag. Timber.tag applies only to the next
    // logging call on the same thread, so these two calls must stay adjacent and in this order.
    override fun onFailure(exception: Throwable) {
        when (adapterType) {
            else -> {
                Timber.tag("ruPush")
                Timber.e(exception)
            }
        }
    }

    // Builds a new FileTestStorage on every call, so callers never share an instance.
    override fun a(): Any {
        when (adapterType) {
            else -> {
                return FileTestStorage()
            }
        }
    }

    override fun a(first: JSONObject?, second: JSONObject?): JSONObject {
        when (adapterType) {
            else -> {
                return Oo.a(first, second)
            }
        }
    }

    // Type 12 routes through Wd.b and every other type through Wd.a, and the input is passed on
    // unchanged.
    override fun a(j: J0): Al {
        when (adapterType) {
            12 -> return Wd.b(j);
            else -> return Wd.a(j);
        }
    }

    // Casts the input to the type each branch expects: 0 SubscriptionManager, 14 UiModeManager, 15
    // UserManager, 16 Display, and any other type WindowManager. A non-null input of another class
    // throws ClassCastException before the helper runs, while null passes through the nullable
    // cast.
    override fun apply(input: Any?): Any? {
        when (adapterType) {
            0 -> return Ol.b(input as SubscriptionManager?);
            14 -> return a8.a(input as UiModeManager?);
            15 -> return ro.a(input as UserManager?);
            16 -> return tj.a(input as Display?);
            else -> return tj.a(input as WindowManager?);
        }
    }

    override fun a(database: SQLiteDatabase?): Boolean {
        when (adapterType) {
            else -> {
                return Pk.a(database)
            }
        }
    }

    override fun a(exception: Throwable?): Boolean {
        when (adapterType) {
            else -> {
                return v2.a(exception)
            }
        }
    }

    // Appends one rendered value to the builder. Type 8 casts the value to Type and type 9 to
    // TypeVariable, both rendered through TypeUtils.p.
    override fun b(stringBuilder: StringBuilder, value: Any?) {
        when (adapterType) {
            8 -> {
                stringBuilder.append(TypeUtils.p(value as Type?))
            }
            9 -> {
                val variable = value as TypeVariable<*>?
                stringBuilder.append(
                    if (variable != null) TypeUtils.p(variable) else variable!!.toString()
                )
            }
            else -> {
                // For example, a Class value is a Type and goes through TypeUtils.p, while a
                // String is appended by its toString.
                stringBuilder.append(
                    if (value is Type) TypeUtils.p(value) else value!!.toString()
                )
            }
        }
    }

    // Only a non-null exception is logged, under the ruRemoteConfig tag; a null exception returns
    // without output.
    override fun onComplete(exception: Throwable?) {
        when (adapterType) {
            else -> {
                exception?.let {
                    Timber.tag("ruRemoteConfig")
                    Timber.e(it)
                }
            }
        }
    }

    // The only override that never looks at adapterType; the count comes straight from
    // TextInputLayout.c.
    override fun countLength(text: Editable?): Int {

        return TextInputLayout.c(text);
    }

    // Writes shared static state in TroikaSDKHelper, so the last call wins. For example, a stored
    // false with isFlipEnabled true yields false, and a null stored value with isFlipEnabled true
    // yields true.
    override fun onChecked(isFlipEnabled: Boolean) {
        when (adapterType) {
            else -> {
                // a stored value takes precedence over the check result
                TroikaSDKHelper.deviceCheckResult = DBHelper.settings.isRtEnabled ?: isFlipEnabled
            }
        }
    }

    // The list is ignored for every adapterType.
    override fun onSuccess(data: List<Any?>) {
        when (adapterType) {
            else -> {
            }
        }
    }

}
