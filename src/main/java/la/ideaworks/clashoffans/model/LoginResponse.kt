/*
 * Holds the login reply parsed by Gson, taking uid from the JSON key uuid and token from
 * authentication_token. Only uid and token are written to and read from a parcel. A copy rebuilt
 * from a parcel therefore has name and email left at their empty defaults.
 */
package la.ideaworks.clashoffans.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class LoginResponse() : Parcelable {

    constructor(parcel: Parcel) : this() {
        uid = parcel.readString()
        token = parcel.readString()
    }

    @SerializedName("uuid")
    var uid: String = ""
    @SerializedName("name")
    val name: String = ""
    @SerializedName("email")
    val email: String = ""
    @SerializedName("authentication_token")
    var token: String = ""

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uid)
        parcel.writeString(token)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LoginResponse> {
        override fun createFromParcel(parcel: Parcel): LoginResponse {
            return LoginResponse(parcel)
        }

        override fun newArray(size: Int): Array<LoginResponse?> {
            return arrayOfNulls(size)
        }
    }
}
