/*
 * Describes one bank entry that Room stores in table "fps", Gson fills from JSON and Android
 * passes through a Parcel. writeToParcel writes five strings and createFromParcel reads them back
 * in the same order. The intent field is never written to the parcel, so a parceled copy always
 * holds a new empty Intent.
 */
package by.sydetro.android.troika.troikasdk.db.data

import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Entity(tableName = "fps")
data class FPSItem(
    @PrimaryKey
    @SerializedName("schema") val bankSchema: String,
    @ColumnInfo
    @SerializedName("bankName") val bankName: String,
    @ColumnInfo
    @SerializedName("logoURL") val logo: String,
    @ColumnInfo
    @SerializedName("package_name") var bankPackage: String,
    var recurrentOrderId: String,
    var intent: Intent = Intent()
) : Parcelable {

    /**
     * Builds an item from a package name alone; every other string is empty, so toString prints
     * "empty" for the schema.
     */
    constructor(bankPackage: String) : this("", "", "", bankPackage, "", Intent())

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FPSItem> = object : Parcelable.Creator<FPSItem> {
            override fun createFromParcel(parcel: Parcel?): FPSItem {
                // The reads must keep the order used in writeToParcel. A null parcel or a null
                // string becomes an empty string, and intent is always a new Intent.
                return FPSItem(
                    parcel?.readString() ?: "",
                    parcel?.readString() ?: "",
                    parcel?.readString() ?: "",
                    parcel?.readString() ?: "",
                    parcel?.readString() ?: "",
                    Intent()
                )
            }

            override fun newArray(size: Int): Array<FPSItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes no flags and not the intent, so any extras or action set on intent are lost after
     * unparceling.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(bankSchema)
        dest.writeString(bankName)
        dest.writeString(logo)
        dest.writeString(bankPackage)
        dest.writeString(recurrentOrderId)
    }

    override fun toString(): String {
        return "\n" +
            "            ${bankSchema.ifEmpty { "empty" }} -> $bankPackage"
    }

}
