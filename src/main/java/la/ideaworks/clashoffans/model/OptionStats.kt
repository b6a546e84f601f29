/*
 * Pairs a count with a percentage for one option, filled by Gson from the JSON keys total and
 * percent, and passes them through a Parcel as an int followed by a double.
 */
package la.ideaworks.clashoffans.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class OptionStats() : Parcelable {
    @SerializedName("total")
    var total: Int = 0

    @SerializedName("percent")
    var percent: Double = 0.0

    /**
     * The reads must stay int then double to match writeToParcel, because swapping them would
     * misread the parcel's bytes.
     */
    constructor(parcel: Parcel) : this() {
        total = parcel.readInt()
        percent = parcel.readDouble()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(total)
        parcel.writeDouble(percent)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OptionStats> {
        override fun createFromParcel(parcel: Parcel): OptionStats {
            return OptionStats(parcel)
        }

        override fun newArray(size: Int): Array<OptionStats?> {
            return arrayOfNulls(size)
        }
    }
}
