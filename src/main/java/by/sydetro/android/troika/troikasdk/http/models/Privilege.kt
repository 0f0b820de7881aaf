/*
 * Holds one privilege record read from JSON through Gson, whose @SerializedName keys map each JSON
 * field onto a property. Every property has a private setter, so code outside the class changes
 * values only through the set methods below. Each of those methods assigns one property and
 * returns the same instance, so calls can be chained. Because the class has a no-argument
 * constructor, fields missing from the JSON keep their starting values: zero, -1, an empty string,
 * an empty JSONArray or a fresh Organization.
 */
package by.sydetro.android.troika.troikasdk.http.models

import com.google.gson.annotations.SerializedName
import org.json.JSONArray

class Privilege {
    @SerializedName("activityId")
    var activityId = 0
        private set

    @SerializedName("points")
    var points = 0
        private set

    /**
     * Starts at -1, as activityTypeId does, while activityId and points start at 0.
     */
    @SerializedName("organizationId")
    var organizationId = -1
        private set

    @SerializedName("activityTypeId")
    var activityTypeId = -1
        private set

    @SerializedName("eventName")
    var eventName = ""
        private set

    @SerializedName("eventAddress")
    var eventAddress = ""
        private set

    @SerializedName("description")
    var description = ""
        private set

    @SerializedName("mediaUrl")
    var mediaUrl = ""
        private set

    @SerializedName("duration")
    var duration = ""
        private set

    /**
     * Typed as org.json's JSONArray rather than a Kotlin list, and starts as an empty array rather
     * than null.
     */
    @SerializedName("purchasedForCards")
    var purchasedForCards = JSONArray()
        private set

    @SerializedName("startAt")
    var startAt = ""
        private set

    @SerializedName("endAt")
    var endAt = ""
        private set

    /**
     * Starts as an Organization built with its no-argument constructor, so the property holds an
     * object before any data arrives.
     */
    @SerializedName("organization")
    var organization = Organization()
        private set

    //region Setter
    fun setActivityId(activityId: Int): Privilege { this.activityId = activityId; return this }
    fun setActivityTypeId(activityTypeId: Int): Privilege { this.activityTypeId = activityTypeId; return this }
    fun setDescription(description: String): Privilege { this.description = description; return this }
    fun setDuration(duration: String): Privilege { this.duration = duration; return this }
    fun setEndAt(endAt: String): Privilege { this.endAt = endAt; return this }
    fun setEventAddress(eventAddress: String): Privilege { this.eventAddress = eventAddress; return this }
    fun setEventName(eventName: String): Privilege { this.eventName = eventName; return this }
    fun setMediaUrl(mediaUrl: String): Privilege { this.mediaUrl = mediaUrl; return this }
    /**
     * Replaces the whole Organization object; the separate organizationId property is not changed
     * to match it.
     */
    fun setOrganization(organization: Organization): Privilege { this.organization = organization; return this }
    fun setOrganizationId(organizationId: Int): Privilege { this.organizationId = organizationId; return this }
    fun setPoints(points: Int): Privilege { this.points = points; return this }
    fun setPurchasedForCards(purchasedForCards: JSONArray): Privilege { this.purchasedForCards = purchasedForCards; return this }
    fun setStartAt(startAt: String): Privilege { this.startAt = startAt; return this }
}
