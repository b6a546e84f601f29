/*
 * Holds a team parsed by Gson from JSON: uuid, short and full names, player and staff lists, and
 * an optional group, image, cover and stats. It packs itself into an Android Parcel and back so it
 * can pass between components. The Staffer and TeamStats values nest inside this parcel's stream.
 */
package la.ideaworks.clashoffans.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class Team(): Parcelable {
    @SerializedName("uuid")
    var uid = ""

    @SerializedName("short_name")
    var shortName = ""

    @SerializedName("name")
    var name = ""

    /**
     * Both lists start empty, so writeTypedList and the !! in the Parcel constructor still see a
     * list when the JSON omits the key.
     */
    @SerializedName("players")
    var players: List<Player> = ArrayList()

    @SerializedName("staffs")
    var staffs: List<Staffer> = ArrayList()

    @SerializedName("group")
    var group: Group? = null

    @SerializedName("image")
    var image: Image? = null

    @SerializedName("cover")
    var cover: Image? = null

    @SerializedName("stats")
    var stats: TeamStats? = null

    /**
     * Reads in write order, which differs from declaration order: three strings, then group, image
     * and cover, then players and staffs, and stats last. A new field must go at the same spot on
     * both sides.
     */
    constructor(parcel: Parcel) : this() {
        uid = parcel.readString()!!
        shortName = parcel.readString()!!
        name = parcel.readString()!!
        group = parcel.readParcelable(Group::class.java.classLoader)
        image = parcel.readParcelable(Image::class.java.classLoader)
        cover = parcel.readParcelable(Image::class.java.classLoader)
        players = parcel.createTypedArrayList(Player.CREATOR)!!
        staffs = parcel.createTypedArrayList(Staffer.CREATOR)!!
        stats = parcel.readParcelable(TeamStats::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uid)
        parcel.writeString(shortName)
        parcel.writeString(name)
        parcel.writeParcelable(group, flags)
        parcel.writeParcelable(image, flags)
        parcel.writeParcelable(cover, flags)
        parcel.writeTypedList(players)
        parcel.writeTypedList(staffs)
        parcel.writeParcelable(stats, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Team> {
        override fun createFromParcel(parcel: Parcel): Team {
            return Team(parcel)
        }

        override fun newArray(size: Int): Array<Team?> {
            return arrayOfNulls(size)
        }
    }
}
