/*
 * Holds one record parsed by Gson from JSON, with a timestamp string and optional nested Point and
 * UserStats objects, and makes it Parcelable so it can pass between Android components. The parcel
 * constructor reads fields in exactly the order writeToParcel writes them, so the two must change
 * together.
 */
package la.ideaworks.clashoffans.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class NotificationAttempt() : Parcelable {
    @SerializedName("registered_at")
    var registeredAt: String = ""

    @SerializedName("points")
    var points: Point? = null

    @SerializedName("stats")
    var stats: UserStats? = null

    /**
     * Each nested object is read with its own class loader, and a null written by writeParcelable
     * comes back as null.
     */
    constructor(parcel: Parcel) : this() {
        registeredAt = parcel.readString()
        points = parcel.readParcelable(Point::class.java.classLoader)
        stats = parcel.readParcelable(UserStats::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(registeredAt)
        parcel.writeParcelable(points, flags)
        parcel.writeParcelable(stats, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NotificationAttempt> {
        override fun createFromParcel(parcel: Parcel): NotificationAttempt {
            return NotificationAttempt(parcel)
        }

        override fun newArray(size: Int): Array<NotificationAttempt?> {
            return arrayOfNulls(size)
        }
    }
}
