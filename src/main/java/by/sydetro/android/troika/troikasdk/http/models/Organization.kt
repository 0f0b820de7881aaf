/*
 * Models one organization entry read from JSON under the keys organizationId, organizationName and
 * description, with getters and chainable setters over private fields.
 */
package by.sydetro.android.troika.troikasdk.http.models

import com.google.gson.annotations.SerializedName

class Organization {
    /**
     * Defaults to -1. That value remains when the JSON lacks this key, because Gson builds the
     * object through its no-arg constructor, which runs these initializers.
     */
    @SerializedName("organizationId")
    private var organizationId = -1

    @SerializedName("organizationName")
    private var organizationName = ""

    @SerializedName("description")
    private var description = ""

    fun getDescription() = description

    fun getOrganizationId() = organizationId

    fun getOrganizationName() = organizationName

    /**
     * Each setter uses apply, so it returns this same object and calls can chain.
     */
    fun setDescription(description: String) = apply { this.description = description }

    fun setOrganizationId(orgId: Int) = apply { organizationId = orgId }

    fun setOrganizationName(organizationName: String) =
        apply { this.organizationName = organizationName }

}
