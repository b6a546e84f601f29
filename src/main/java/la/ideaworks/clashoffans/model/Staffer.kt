/*
 * Holds a staff member parsed by Gson from JSON: uuid, name, position and a list of links. It
 * packs into an Android Parcel and back. The Parcel constructor reads three strings and then the
 * typed link list, in the same order writeToParcel writes them.
 */
package la.ideaworks.clashoffans.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class Staffer(): Parcelable {
    @SerializedName("uuid")
    var uid = ""

    @SerializedName("name")
    var name = ""

    @SerializedName("position")
    var position = ""

    @SerializedName("links")
    var links: List<Link> = ArrayList()

    constructor(parcel: Parcel) : this() {
        uid = parcel.readString()!!
        name = parcel.readString()!!
        position = parcel.readString()!!
        // Rebuilds the list with Link.CREATOR, and the !! assumes writeTypedList wrote a list
        // rather than null.
        links = parcel.createTypedArrayList(Link.CREATOR)!!
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uid)
        parcel.writeString(name)
        parcel.writeString(position)
        parcel.writeTypedList(links)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Staffer> {
        override fun createFromParcel(parcel: Parcel): Staffer {
            return Staffer(parcel)
        }

        override fun newArray(size: Int): Array<Staffer?> {
            return arrayOfNulls(size)
        }
    }
}
