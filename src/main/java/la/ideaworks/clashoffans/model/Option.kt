/*
 * Describes one answer choice parsed by Gson, including whether it is correct and its optional
 * vote statistics, and carries it through a Parcel. The reads in the parcel constructor mirror
 * writeToParcel step for step, so a new field must go at the same position in both.
 */
package la.ideaworks.clashoffans.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Option() : Parcelable {
    @SerializedName("uuid")
    var uid: String = ""

    @SerializedName("title")
    var title: String = ""

    @SerializedName("correct")
    var isCorrect: Boolean = false

    @SerializedName("stats")
    var stats: OptionStats? = null

    @SerializedName("fallback")
    var fallback: Boolean? = null

    constructor(parcel: Parcel) : this() {
        uid = parcel.readString()
        title = parcel.readString()
        // isCorrect is stored as a single byte, 1 for true and 0 for false, and any non-zero byte
        // reads back as true.
        isCorrect = parcel.readByte() != 0.toByte()
        stats = parcel.readParcelable(OptionStats::class.java.classLoader)
        // writeValue tags the value with its type, so a null fallback comes back as null rather
        // than false, and the as? cast gives null for anything that is not a Boolean.
        fallback = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uid)
        parcel.writeString(title)
        parcel.writeByte(if (isCorrect) 1 else 0)
        parcel.writeParcelable(stats, flags)
        parcel.writeValue(fallback)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Option> {
        override fun createFromParcel(parcel: Parcel): Option {
            return Option(parcel)
        }

        override fun newArray(size: Int): Array<Option?> {
            return arrayOfNulls(size)
        }
    }
}
