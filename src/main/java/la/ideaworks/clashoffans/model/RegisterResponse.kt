/*
 * Holds a registration result parsed by Gson from the JSON keys "value" and "expires_at", both
 * kept as strings. It travels between Android components as a Parcelable by writing and reading
 * the two strings in one fixed order.
 */
package la.ideaworks.clashoffans.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class RegisterResponse() : Parcelable {
    @SerializedName("value")
    var value = ""

    @SerializedName("expires_at")
    var expirationDate = ""

    /**
     * Reads value and then expirationDate, the same order writeToParcel uses.
     */
    constructor(parcel: Parcel) : this() {
        value = parcel.readString()!!
        expirationDate = parcel.readString()!!
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(value)
        parcel.writeString(expirationDate)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RegisterResponse> {
        override fun createFromParcel(parcel: Parcel): RegisterResponse {
            return RegisterResponse(parcel)
        }

        override fun newArray(size: Int): Array<RegisterResponse?> {
            return arrayOfNulls(size)
        }
    }
}
