/*
 * Holds the scores given for both teams and the optional points, filled by Gson from the
 * score_team1, score_team2 and points keys and passed between Android components as a Parcelable.
 * The parcel constructor reads the fields in the order writeToParcel writes them, so a new field
 * must be added at the same place in both.
 */
package la.ideaworks.clashoffans.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Attempt() : Parcelable {
    @SerializedName("score_team1")
    var scoreTeam1: Int = 0

    @SerializedName("score_team2")
    var scoreTeam2: Int = 0

    @SerializedName("points")
    var points: Point? = null

    constructor(parcel: Parcel) : this() {
        scoreTeam1 = parcel.readInt()
        scoreTeam2 = parcel.readInt()
        points = parcel.readParcelable(Point::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(scoreTeam1)
        parcel.writeInt(scoreTeam2)
        parcel.writeParcelable(points, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Attempt> {
        override fun createFromParcel(parcel: Parcel): Attempt {
            return Attempt(parcel)
        }

        override fun newArray(size: Int): Array<Attempt?> {
            return arrayOfNulls(size)
        }
    }
}
