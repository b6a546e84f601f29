/*
 * Holds a banner's uid, link url and optional image, filled by Gson from the uuid, url and image
 * keys and sent between screens as a Parcelable. The parcel constructor reads the three fields in
 * the order writeToParcel writes them, and the image goes through Image's own Parcelable code.
 */
package la.ideaworks.clashoffans.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Banner() : Parcelable {
    @SerializedName("uuid")
    var uid: String = ""

    @SerializedName("url")
    var url: String = ""

    @SerializedName("image")
    var image: Image? = null

    constructor(parcel: Parcel) : this() {
        uid = parcel.readString()
        url = parcel.readString()
        image = parcel.readParcelable(Image::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uid)
        parcel.writeString(url)
        parcel.writeParcelable(image, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Banner> {
        override fun createFromParcel(parcel: Parcel): Banner {
            return Banner(parcel)
        }

        override fun newArray(size: Int): Array<Banner?> {
            return arrayOfNulls(size)
        }
    }
}
