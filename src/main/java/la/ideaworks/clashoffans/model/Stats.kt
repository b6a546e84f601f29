/*
 * Holds a goal count plus yellow and red card counts, parsed by Gson from JSON with each starting
 * at zero. It packs into an Android Parcel as three ints.
 */
package la.ideaworks.clashoffans.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class Stats(): Parcelable {
    @SerializedName("goals")
    var goals = 0

    @SerializedName("yellow_cards")
    var yellowCards = 0

    @SerializedName("red_cards")
    var redCards = 0

    /**
     * Reads goals, yellowCards and redCards in the order writeToParcel writes them. Because all
     * three are ints, swapping either side would silently mix up the counts.
     */
    constructor(parcel: Parcel) : this() {
        goals = parcel.readInt()
        yellowCards = parcel.readInt()
        redCards = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(goals)
        parcel.writeInt(yellowCards)
        parcel.writeInt(redCards)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Stats> {
        override fun createFromParcel(parcel: Parcel): Stats {
            return Stats(parcel)
        }

        override fun newArray(size: Int): Array<Stats?> {
            return arrayOfNulls(size)
        }
    }
}
