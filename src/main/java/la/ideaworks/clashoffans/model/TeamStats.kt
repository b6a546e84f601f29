/*
 * Holds a team's totals parsed by Gson from JSON, each zero by default: matches played, won, lost
 * and drawn, goals scored, and yellow and red cards. It round-trips through an Android Parcel as
 * seven ints written and read in one fixed order.
 */
package la.ideaworks.clashoffans.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class TeamStats() : Parcelable {
    @SerializedName("played_matches")
    var playedMatches = 0

    @SerializedName("won_matches")
    var wonMatches = 0

    @SerializedName("lost_matches")
    var lostMatches = 0

    @SerializedName("draw_matches")
    var drawMatches = 0

    @SerializedName("goals_scored")
    var goalsScored = 0

    @SerializedName("yellow_cards")
    var yellowCards = 0

    @SerializedName("red_cards")
    var redCards = 0

    /**
     * All seven values are ints, so a misordered read throws nothing and simply shifts counts into
     * the wrong fields. Keep this sequence identical to writeToParcel.
     */
    constructor(parcel: Parcel) : this() {
        playedMatches = parcel.readInt()
        wonMatches = parcel.readInt()
        lostMatches = parcel.readInt()
        drawMatches = parcel.readInt()
        goalsScored = parcel.readInt()
        yellowCards = parcel.readInt()
        redCards = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(playedMatches)
        parcel.writeInt(wonMatches)
        parcel.writeInt(lostMatches)
        parcel.writeInt(drawMatches)
        parcel.writeInt(goalsScored)
        parcel.writeInt(yellowCards)
        parcel.writeInt(redCards)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TeamStats> {
        override fun createFromParcel(parcel: Parcel): TeamStats {
            return TeamStats(parcel)
        }

        override fun newArray(size: Int): Array<TeamStats?> {
            return arrayOfNulls(size)
        }
    }
}
