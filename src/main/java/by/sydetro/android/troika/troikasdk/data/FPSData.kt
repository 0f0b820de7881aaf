/*
 * Describes one bank app for fast payments, filled through Gson from the keys named in the
 * annotations.
 */
package by.sydetro.android.troika.troikasdk.data

import android.content.Intent
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import org.jetbrains.annotations.NotNull

class FPSData {

    @SerializedName("bankName")
    @Expose
    @NotNull
    var bankName: String = ""
        /**
         * Only the class itself or reflection-based deserialisation can set this.
         */
        private set

    @SerializedName("schema")
    @Expose
    @NotNull
    var bankSchema: String = ""
        private set

    @SerializedName("logoURL")
    @Expose
    @NotNull
    var logo: String = ""
        private set

    @SerializedName("package_name")
    @Expose
    @NotNull
    var bankPackage: String = ""

    var intent: Intent = Intent()

    /**
     * Prints the schema, or "empty" when it has none, then an arrow and the package name, on a new
     * indented line.
     */
    override fun toString() = with(bankSchema.ifEmpty { "empty" }) { "\n            $this -> $bankPackage" }
}
