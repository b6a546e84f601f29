/*
 * Records a quantity together with two strings for its source and its time, mapped by Gson from
 * JSON, and makes the record Parcelable.
 */
package la.ideaworks.clashoffans.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Point() : Parcelable {
    @SerializedName("accumulated_by")
    var accumulatedBy: String = ""

    @SerializedName("registered_at")
    var registeredAt: String = ""

    @SerializedName("quantity")
    var quantity: Int = 0

    constructor(parcel: Parcel) : this() {
        // Quantity comes first here, unlike in the field declarations, because writeToParcel
        // writes it first; the parcel order follows the write method, not the property layout.
        quantity = parcel.readInt()
        accumulatedBy = parcel.readString()
        registeredAt = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(quantity)
        parcel.writeString(accumulatedBy)
        parcel.writeString(registeredAt)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Point> {
        override fun createFromParcel(parcel: Parcel): Point {
            return Point(parcel)
        }

        override fun newArray(size: Int): Array<Point?> {
            return arrayOfNulls(size)
        }
    }
}
