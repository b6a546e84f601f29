/*
 * Holds one tournament as decoded from JSON by Gson under the serialized names below, and lets
 * Android pass it between components as a Parcelable. Every field starts with a default from the
 * no-argument constructor. The Parcel constructor reads the fields back in exactly the order
 * writeToParcel writes them, and CREATOR builds new instances from a parcel.
 */
package la.ideaworks.clashoffans.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class Tournament() : Parcelable {

    @SerializedName("uuid")
    var uuid: String = ""

    @SerializedName("name")
    var name: String = ""

    @SerializedName("kind")
    var kind: String = ""

    @SerializedName("stage")
    var stage: String = ""

    @SerializedName("stages")
    var stages: Array<String> = emptyArray()

    @SerializedName("status")
    var status: String = ""

    @SerializedName("team")
    var team: Team? = null

    @SerializedName("player")
    var player: Player? = null

    /**
     * Reads must follow the same order as writeToParcel; swapping any two reads would put values
     * into the wrong fields.
     */
    constructor(parcel: Parcel) : this() {
        uuid = parcel.readString()
        name = parcel.readString()
        kind = parcel.readString()
        stage = parcel.readString()
        stages = parcel.createStringArray()
        status = parcel.readString()
        // Nested objects are read with their own class loader so their creator can be found, and a
        // null team written out comes back as null.
        team = parcel.readParcelable(Team::class.java.classLoader)
        player = parcel.readParcelable(Player::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uuid)
        parcel.writeString(name)
        parcel.writeString(kind)
        parcel.writeString(stage)
        parcel.writeStringArray(stages)
        parcel.writeString(status)
        parcel.writeParcelable(team, flags)
        parcel.writeParcelable(player, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Tournament> {
        override fun createFromParcel(parcel: Parcel): Tournament {
            return Tournament(parcel)
        }

        override fun newArray(size: Int): Array<Tournament?> {
            return arrayOfNulls(size)
        }
    }
}
