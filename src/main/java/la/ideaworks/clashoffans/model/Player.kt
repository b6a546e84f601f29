/*
 * Models a player parsed by Gson, with text fields, a list of Link objects and optional nested
 * Stats, Image and Team, and makes it Parcelable so the whole object graph can be passed between
 * Android components. The parcel constructor consumes values in the same sequence that
 * writeToParcel produces them. Each nested Parcelable writes and reads its own fields.
 */
package la.ideaworks.clashoffans.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Player() : Parcelable {
    @SerializedName("uuid")
    var uid: String = ""

    @SerializedName("name")
    var name: String = ""

    @SerializedName("position")
    var position: String = ""

    @SerializedName("links")
    var links: MutableList<Link> = mutableListOf()

    @SerializedName("stats")
    var stats: Stats? = null

    @SerializedName("image")
    var image: Image? = null

    @SerializedName("team")
    var team: Team? = null

    constructor(parcel: Parcel) : this() {
        uid = parcel.readString()
        name = parcel.readString()
        position = parcel.readString()
        // writeTypedList stores the element count and each Link without class names, so the list
        // is rebuilt here with Link.CREATOR rather than with a class loader.
        links = parcel.createTypedArrayList(Link.CREATOR)!!
        stats = parcel.readParcelable(Stats::class.java.classLoader)
        image = parcel.readParcelable(Image::class.java.classLoader)
        team = parcel.readParcelable(Team::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uid)
        parcel.writeString(name)
        parcel.writeString(position)
        parcel.writeTypedList(links)
        parcel.writeParcelable(stats, flags)
        parcel.writeParcelable(image, flags)
        parcel.writeParcelable(team, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Player> {
        override fun createFromParcel(parcel: Parcel): Player {
            return Player(parcel)
        }

        override fun newArray(size: Int): Array<Player?> {
            return arrayOfNulls(size)
        }
    }
}
