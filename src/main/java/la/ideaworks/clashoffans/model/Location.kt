/*
 * Models a named place with an identifier and a city, filled by Gson and carried through Android
 * parcels. Match reads it back with readParcelable, using this class's loader.
 */
package la.ideaworks.clashoffans.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class Location() : Parcelable {

    /**
     * Reads uuid, name and city in exactly the order writeToParcel writes them. A new field must
     * go at the same position in both methods.
     */
    constructor(parcel: Parcel) : this() {
        uuid = parcel.readString()
        name = parcel.readString()
        city = parcel.readString()
    }

    @SerializedName("uuid")
    var uuid: String = ""
    @SerializedName("name")
    var name: String = ""
    @SerializedName("city")
    var city: String = ""

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uuid)
        parcel.writeString(name)
        parcel.writeString(city)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Location> {
        override fun createFromParcel(parcel: Parcel): Location {
            return Location(parcel)
        }

        override fun newArray(size: Int): Array<Location?> {
            return arrayOfNulls(size)
        }
    }
}
