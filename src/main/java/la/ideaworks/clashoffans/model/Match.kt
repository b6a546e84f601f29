/*
 * Models one match between two teams, parsed by Gson from snake_case JSON keys and passed between
 * Android components as a Parcelable. Scores, timestamps kept as raw strings, two Team objects, a
 * Location and lists of Attempt and TimeLineEvent all travel through one parcel. The secondary
 * constructor and writeToParcel must visit fields in the same sequence. That sequence differs from
 * the declaration order below.
 */
package la.ideaworks.clashoffans.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class Match() : Parcelable {

    constructor(parcel: Parcel) : this() {
        uuid = parcel.readString()
        stage = parcel.readString()
        number = parcel.readInt()
        score1 = parcel.readInt()
        score2 = parcel.readInt()
        scoreExtra1 = parcel.readString()
        scoreExtra2 = parcel.readString()
        startAt = parcel.readString()
        headerDate = parcel.readString()
        closedAt = parcel.readString()
        processedAt = parcel.readString()
        dueAt = parcel.readString()
        // Nested parcelables need a class loader so their creator can be found. A null team
        // written by writeParcelable comes back here as null.
        team1 = parcel.readParcelable(Team::class.java.classLoader)
        team2 = parcel.readParcelable(Team::class.java.classLoader)
        location = parcel.readParcelable(Location::class.java.classLoader)
        backgroundResource = parcel.readInt()
        isExpanded = parcel.readInt()
        // Attempt and TimeLineEvent are passed in as their companion creators. A null list written
        // by writeTypedList is read back as null, not as an empty list.
        attempts = parcel.createTypedArrayList(Attempt)
        timelines = parcel.createTypedArrayList(TimeLineEvent)
    }

    @SerializedName("uuid")
    var uuid: String = ""
    @SerializedName("stage")
    var stage: String = ""
    /**
     * startAt and headerDate start as empty strings, while the other timestamp fields start as
     * null. All of them are nullable, so writeString and readString carry a null through
     * unchanged.
     */
    @SerializedName("start_at")
    var startAt: String? = ""
    @SerializedName("header_date")
    var headerDate: String? = ""
    @SerializedName("number")
    var number: Int = 0
    @SerializedName("score1")
    var score1: Int = 0
    @SerializedName("score2")
    var score2: Int = 0
    @SerializedName("score_extra1")
    var scoreExtra1: String? = null
    @SerializedName("score_extra2")
    var scoreExtra2: String? = null
    @SerializedName("closed_at")
    var closedAt: String? = null
    @SerializedName("processed_at")
    var processedAt: String? = null
    @SerializedName("due_at")
    var dueAt: String? = null
    @SerializedName("team1")
    var team1: Team? = null
    @SerializedName("team2")
    var team2: Team? = null
    @SerializedName("location")
    var location: Location? = null
    @SerializedName("background_resource")
    var backgroundResource: Int = 0
    /**
     * Held as an Int rather than a Boolean, so it is sent with writeInt and read with readInt.
     */
    @SerializedName("is_expanded")
    var isExpanded = 0
    @SerializedName("attempts")
    var attempts: List<Attempt>? = null
    @SerializedName("timelines")
    var timelines: List<TimeLineEvent>? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uuid)
        parcel.writeString(stage)
        parcel.writeInt(number)
        parcel.writeInt(score1)
        parcel.writeInt(score2)
        parcel.writeString(scoreExtra1)
        parcel.writeString(scoreExtra2)
        parcel.writeString(startAt)
        parcel.writeString(headerDate)
        parcel.writeString(closedAt)
        parcel.writeString(processedAt)
        parcel.writeString(dueAt)
        parcel.writeParcelable(team1, flags)
        parcel.writeParcelable(team2, flags)
        parcel.writeParcelable(location, flags)
        parcel.writeInt(backgroundResource)
        parcel.writeInt(isExpanded)
        parcel.writeTypedList(attempts)
        parcel.writeTypedList(timelines)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Match> {
        override fun createFromParcel(parcel: Parcel): Match {
            return Match(parcel)
        }

        override fun newArray(size: Int): Array<Match?> {
            return arrayOfNulls(size)
        }
    }
}
