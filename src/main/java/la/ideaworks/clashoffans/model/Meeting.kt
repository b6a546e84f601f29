/*
 * Describes a meeting with a title, start time, address and coordinates, plus an optional fan team
 * and an optional image. Gson fills it, and it is sent across Android parcels. The coordinates
 * stay as the strings received, so any numeric use must parse them first.
 */
package la.ideaworks.clashoffans.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class Meeting() : Parcelable {

    constructor(parcel: Parcel) : this() {
        uid = parcel.readString()
        title = parcel.readString()
        startAt = parcel.readString()
        address = parcel.readString()
        latitude = parcel.readString()
        longitude = parcel.readString()
        // fan and image are read before kind because writeToParcel writes kind last. Any mismatch
        // in this order would shift every later value.
        fan = parcel.readParcelable(FansTeam::class.java.classLoader)
        image = parcel.readParcelable(Image::class.java.classLoader)
        kind = parcel.readString()
    }

    @SerializedName("uuid")
    var uid: String = ""
    @SerializedName("title")
    var title: String = ""
    @SerializedName("start_at")
    var startAt: String = ""
    @SerializedName("address")
    var address: String = ""
    @SerializedName("latitude")
    var latitude: String = ""
    @SerializedName("longitude")
    var longitude: String = ""
    @SerializedName("kind")
    var kind: String = ""

    /**
     * Both references may be null. writeParcelable records that, and readParcelable then returns
     * null, using each type's class loader.
     */
    @SerializedName("fan")
    var fan: FansTeam? = null
    @SerializedName("image")
    var image: Image? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uid)
        parcel.writeString(title)
        parcel.writeString(startAt)
        parcel.writeString(address)
        parcel.writeString(latitude)
        parcel.writeString(longitude)
        parcel.writeParcelable(fan, flags)
        parcel.writeParcelable(image, flags)
        parcel.writeString(kind)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Meeting> {
        override fun createFromParcel(parcel: Parcel): Meeting {
            return Meeting(parcel)
        }

        override fun newArray(size: Int): Array<Meeting?> {
            return arrayOfNulls(size)
        }
    }
}
