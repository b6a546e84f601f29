/*
 * Holds a country's uid, name and optional image, filled by Gson from the uuid, name and image
 * keys and sent between screens as a Parcelable. The parcel constructor reads in exactly the order
 * writeToParcel writes; the image is nested through Image's Parcelable code and may be null.
 */
package la.ideaworks.clashoffans.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Country() : Parcelable {
    @SerializedName("uuid")
    var uid: String = ""

    @SerializedName("name")
    var name: String = ""

    @SerializedName("image")
    var image: Image? = null

    constructor(parcel: Parcel) : this() {
        uid = parcel.readString()
        name = parcel.readString()
        image = parcel.readParcelable(Image::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uid)
        parcel.writeString(name)
        parcel.writeParcelable(image, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Country> {
        override fun createFromParcel(parcel: Parcel): Country {
            return Country(parcel)
        }

        override fun newArray(size: Int): Array<Country?> {
            return arrayOfNulls(size)
        }
    }
}
