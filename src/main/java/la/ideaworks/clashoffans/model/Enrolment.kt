/*
 * Pairs an optional team with an optional player, filled by Gson from the team and player keys and
 * sent between screens as a Parcelable. Both are nested Parcelables read with their own class
 * loaders, in the same order writeToParcel writes them; either may be null.
 */
package la.ideaworks.clashoffans.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Enrolment() : Parcelable {
    @SerializedName("team")
    var team: Team? = null

    @SerializedName("player")
    var player: Player? = null

    constructor(parcel: Parcel) : this() {
        team = parcel.readParcelable(Team::class.java.classLoader)
        player = parcel.readParcelable(Player::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(team, flags)
        parcel.writeParcelable(player, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Enrolment> {
        override fun createFromParcel(parcel: Parcel): Enrolment {
            return Enrolment(parcel)
        }

        override fun newArray(size: Int): Array<Enrolment?> {
            return arrayOfNulls(size)
        }
    }
}
