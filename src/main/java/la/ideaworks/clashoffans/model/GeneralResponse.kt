/*
 * Carries a user's registration time, stats, credits, points and meeting, filled by Gson and
 * passed as a Parcelable. The registration string goes first, then four nested objects in a fixed
 * order, each of which may be null and is written through its own Parcelable code.
 */
package la.ideaworks.clashoffans.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class GeneralResponse() : Parcelable {
    @SerializedName("registered_at")
    var registerAt: String = ""

    @SerializedName("stats")
    var stats: UserStats? = null

    /**
     * credits and points share the Point type and differ only by JSON key and by their position in
     * the parcel, so swapping their read order would silently swap the values.
     */
    @SerializedName("credits")
    var credits: Point? = null

    @SerializedName("points")
    var points: Point? = null

    @SerializedName("meeting")
    var meeting: Meeting? = null

    constructor(parcel: Parcel) : this() {
        registerAt = parcel.readString()
        stats = parcel.readParcelable(UserStats::class.java.classLoader)
        credits = parcel.readParcelable(Point::class.java.classLoader)
        points = parcel.readParcelable(Point::class.java.classLoader)
        meeting = parcel.readParcelable(Meeting::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(registerAt)
        parcel.writeParcelable(stats, flags)
        parcel.writeParcelable(credits, flags)
        parcel.writeParcelable(points, flags)
        parcel.writeParcelable(meeting, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GeneralResponse> {
        override fun createFromParcel(parcel: Parcel): GeneralResponse {
            return GeneralResponse(parcel)
        }

        override fun newArray(size: Int): Array<GeneralResponse?> {
            return arrayOfNulls(size)
        }
    }
}
