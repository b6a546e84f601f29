/*
 * Describes a group by uuid, short name, name and type, filled by Gson from JSON and passed as a
 * Parcelable. The four strings are written and read in declaration order, so the constructor and
 * writeToParcel must change together.
 */
package la.ideaworks.clashoffans.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class Group() : Parcelable {
    @SerializedName("uuid")
    var uid: String = ""

    @SerializedName("short_name")
    var shortName: String = ""

    @SerializedName("name")
    var name: String = ""

    @SerializedName("type")
    var type: String = ""

    constructor(parcel: Parcel) : this() {
        uid = parcel.readString()
        shortName = parcel.readString()
        name = parcel.readString()
        type = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uid)
        parcel.writeString(shortName)
        parcel.writeString(name)
        parcel.writeString(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Group> {
        override fun createFromParcel(parcel: Parcel): Group {
            return Group(parcel)
        }

        /**
         * Returns an array whose entries are all null until the caller fills them.
         */
        override fun newArray(size: Int): Array<Group?> {
            return arrayOfNulls(size)
        }
    }
}
