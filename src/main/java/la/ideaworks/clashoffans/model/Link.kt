/*
 * Holds a platform and URL pair that Gson fills from JSON keys of the same names, and that Android
 * components can pass to each other as a Parcelable.
 */
package la.ideaworks.clashoffans.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class Link() : Parcelable {

    /**
     * Reads the fields in the same order writeToParcel writes them, platform then url. Swapping
     * either side would mix up the two values.
     */
    constructor(parcel: Parcel) : this() {
        platform = parcel.readString()
        url = parcel.readString()
    }

    @SerializedName("platform")
    var platform: String = ""
    @SerializedName("url")
    var url: String = ""

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(platform)
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Link> {
        override fun createFromParcel(parcel: Parcel): Link {
            return Link(parcel)
        }

        override fun newArray(size: Int): Array<Link?> {
            return arrayOfNulls(size)
        }
    }
}
