/*
 * Holds a sponsor parsed by Gson from JSON: its uuid, its name, and an optional nested country and
 * image. It flattens to an Android Parcel and back. The Parcel constructor must read the fields in
 * exactly the order writeToParcel writes them: two strings, then the two nested parcelables.
 */
package la.ideaworks.clashoffans.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class Sponsor(): Parcelable {
    @SerializedName("uuid")
    var uid = ""

    @SerializedName("name")
    var name = ""

    @SerializedName("country")
    var country: Country? = null

    @SerializedName("image")
    var image: Image? = null

    constructor(parcel: Parcel) : this() {
        uid = parcel.readString()!!
        name = parcel.readString()!!
        // The nested objects may be null, and readParcelable uses each class's loader to find its
        // creator.
        country = parcel.readParcelable(Country::class.java.classLoader)
        image = parcel.readParcelable(Image::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uid)
        parcel.writeString(name)
        parcel.writeParcelable(country, flags)
        parcel.writeParcelable(image, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Sponsor> {
        override fun createFromParcel(parcel: Parcel): Sponsor {
            return Sponsor(parcel)
        }

        override fun newArray(size: Int): Array<Sponsor?> {
            return arrayOfNulls(size)
        }
    }
}
