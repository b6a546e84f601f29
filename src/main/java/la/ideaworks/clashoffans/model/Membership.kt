/*
 * Records when the user joined a fan team, pairing a registration time string with the FansTeam
 * parsed from the JSON key fan. Both travel through a parcel, with the time written first.
 */
package la.ideaworks.clashoffans.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class Membership() : Parcelable {

    constructor(parcel: Parcel) : this() {
        registeredAt = parcel.readString()
        // Reading with FansTeam's class loader lets the parcel find its creator. A null fansTeam
        // written earlier comes back as null.
        fansTeam = parcel.readParcelable(FansTeam::class.java.classLoader)
    }

    @SerializedName("registered_at")
    var registeredAt: String = ""

    @SerializedName("fan")
    var fansTeam: FansTeam? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(registeredAt)
        parcel.writeParcelable(fansTeam, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Membership> {
        override fun createFromParcel(parcel: Parcel): Membership {
            return Membership(parcel)
        }

        override fun newArray(size: Int): Array<Membership?> {
            return arrayOfNulls(size)
        }
    }
}
