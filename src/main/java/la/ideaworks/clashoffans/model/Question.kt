/*
 * Models a question parsed by Gson, holding text fields, an optional description and Sponsor, and
 * its list of Option answers, and makes it Parcelable so the question and all its options travel
 * together. The parcel constructor reads in the order writeToParcel writes, and that order differs
 * from the order in which the properties are declared.
 */
package la.ideaworks.clashoffans.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Question() : Parcelable {
    @SerializedName("uuid")
    var uid: String = ""

    @SerializedName("title")
    var title: String = ""

    @SerializedName("stage")
    var stage: String = ""

    @SerializedName("kind")
    var kind: String = ""

    @SerializedName("options")
    var options: MutableList<Option> = mutableListOf()

    @SerializedName("description")
    var description: String? = null

    @SerializedName("sponsor")
    var sponsor: Sponsor? = null

    constructor(parcel: Parcel) : this() {
        uid = parcel.readString()
        title = parcel.readString()
        // description is nullable, and writeString and readString carry a null string as null, so
        // a missing description stays missing after the round trip.
        description = parcel.readString()
        stage = parcel.readString()
        kind = parcel.readString()
        sponsor = parcel.readParcelable(Sponsor::class.java.classLoader)
        // The options come last, rebuilt through Option.CREATOR from the count and entries that
        // writeTypedList wrote.
        options = parcel.createTypedArrayList(Option.CREATOR)!!
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uid)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(stage)
        parcel.writeString(kind)
        parcel.writeParcelable(sponsor, flags)
        parcel.writeTypedList(options)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Question> {
        override fun createFromParcel(parcel: Parcel): Question {
            return Question(parcel)
        }

        override fun newArray(size: Int): Array<Question?> {
            return arrayOfNulls(size)
        }
    }
}
