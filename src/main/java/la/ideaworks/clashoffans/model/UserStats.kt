/*
 * Collects one user's totals as sent by the server: counts of attempts and answers, points split
 * by source, the related tournament, user and enrolment, and lists of memberships and points. Gson
 * fills it by the serialized names, and Parcelable lets it move between Android components. The
 * parcel layout differs from the declaration order. The eleven integers come first, then the three
 * nested objects, then the two lists, and the Parcel constructor reads them back in exactly that
 * sequence.
 */
package la.ideaworks.clashoffans.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class UserStats() : Parcelable {

    /**
     * Starts as an empty list, so a JSON reply that omits this key leaves it empty rather than
     * null when Gson uses the no-argument constructor.
     */
    @SerializedName("memberships")
    var memberships: List<Membership> = ArrayList()

    @SerializedName("points")
    var points: List<Point> = ArrayList()

    @SerializedName("total_points")
    var totalPoints: Int = 0

    @SerializedName("total_credits")
    var totalCredits: Int = 0

    @SerializedName("total_attempts")
    var totalAttempts: Int = 0

    @SerializedName("total_answers")
    var totalAnswers: Int = 0

    @SerializedName("successful_attempts")
    var successfulAttempts: Int = 0

    @SerializedName("successful_answers")
    var successfulAnswers: Int = 0

    @SerializedName("total_attempts_points")
    var totalAttemptsPoints: Int = 0

    @SerializedName("total_answers_points")
    var totalAnswersPoints: Int = 0

    @SerializedName("total_favorites_points")
    var totalFavoritePoints: Int = 0

    @SerializedName("total_attendances_points")
    var totalAttendancesPoints: Int = 0

    @SerializedName("total_gifts_points")
    var totalGiftsPoints: Int = 0

    @SerializedName("tournament")
    var tournament: Tournament? = null

    @SerializedName("user")
    var user: User? = null

    @SerializedName("enrolment")
    var enrolment: Enrolment? = null

    /**
     * Reads the integers in the order they are written, so moving a writeInt in writeToParcel
     * without moving the matching readInt shifts every later value.
     */
    constructor(parcel: Parcel) : this() {
        totalPoints = parcel.readInt()
        totalCredits = parcel.readInt()
        totalAttempts = parcel.readInt()
        totalAnswers = parcel.readInt()
        successfulAttempts = parcel.readInt()
        successfulAnswers = parcel.readInt()
        totalAttemptsPoints = parcel.readInt()
        totalAnswersPoints = parcel.readInt()
        totalFavoritePoints = parcel.readInt()
        totalAttendancesPoints = parcel.readInt()
        totalGiftsPoints = parcel.readInt()

        tournament = parcel.readParcelable(Tournament::class.java.classLoader)
        user = parcel.readParcelable(User::class.java.classLoader)
        enrolment = parcel.readParcelable(Enrolment::class.java.classLoader)
        // Passing Membership and Point uses their companion objects as the creators that rebuild
        // each list element. The lists must be read after the three nested objects, because that
        // is where writeTypedList puts them.
        memberships = parcel.createTypedArrayList(Membership)
        points = parcel.createTypedArrayList(Point)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(totalPoints)
        parcel.writeInt(totalCredits)
        parcel.writeInt(totalAttempts)
        parcel.writeInt(totalAnswers)
        parcel.writeInt(successfulAttempts)
        parcel.writeInt(successfulAnswers)
        parcel.writeInt(totalAttemptsPoints)
        parcel.writeInt(totalAnswersPoints)
        parcel.writeInt(totalFavoritePoints)
        parcel.writeInt(totalAttendancesPoints)
        parcel.writeInt(totalGiftsPoints)
        parcel.writeParcelable(tournament, flags)
        parcel.writeParcelable(user, flags)
        parcel.writeParcelable(enrolment, flags)
        parcel.writeTypedList(memberships)
        parcel.writeTypedList(points)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserStats> {
        override fun createFromParcel(parcel: Parcel): UserStats {
            return UserStats(parcel)
        }

        override fun newArray(size: Int): Array<UserStats?> {
            return arrayOfNulls(size)
        }
    }


}
