/*
 * Carries an owner's identifier, name and optional Image, mapped by Gson from the keys uuid, name
 * and image, and makes them Parcelable so they can be copied between Android components.
 */
package la.ideaworks.clashoffans.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Owner() : Parcelable {
    @SerializedName("uuid")
    var uid: String = ""

    @SerializedName("name")
    var name: String = ""

    @SerializedName("image")
    var image: Image? = null

    constructor(parcel: Parcel) : this() {
        uid = parcel.readString()
        name = parcel.readString()
        // The Image is read last because writeToParcel writes it last, and a null image is written
        // and read back as null.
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

    companion object CREATOR : Parcelable.Creator<Owner> {
        override fun createFromParcel(parcel: Parcel): Owner {
            return Owner(parcel)
        }

        override fun newArray(size: Int): Array<Owner?> {
            return arrayOfNulls(size)
        }
    }
}
