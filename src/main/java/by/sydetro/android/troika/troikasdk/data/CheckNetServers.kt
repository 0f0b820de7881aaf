/*
 * Gson-mapped record of one server entry: its domain, port, name and IP address, all mutable.
 */
package by.sydetro.android.troika.troikasdk.data

import com.google.gson.annotations.SerializedName

data class CheckNetServers(
    @SerializedName("domain")
    var domain: String,

    @SerializedName("port")
    var port: Int,

    @SerializedName("name")
    var name: String,

    @SerializedName("ip")
    var ip: String
)
