/*
 * Holds an account as exchanged with the server through Gson, including sign-up fields such as the
 * password confirmation and the token returned on authentication. It also carries the account
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor walk the
 * fields in the same fixed order. The nested country, avatar and sponsor objects are stored
 * through their own Parcelable code.
 */
package la.ideaworks.clashoffans.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class User() : Parcelable {

    @SerializedName("uuid")
    var uid: String = ""

    @SerializedName("name")
    var userName: String = ""

    @SerializedName("email")
    var email: String = ""

    @SerializedName("password")
    var password: String = ""

    @SerializedName("password_confirmation")
    var passwordConfirmation: String = ""

    @SerializedName("country_uuid")
    var countryUid: String = ""

    @SerializedName("authentication_token")
    var authenticationToken: String = ""

    @SerializedName("country")
    var country: Country? = null

    @SerializedName("avatar")
    var avatar: Image? = null

    @SerializedName("flag_selection")
    var flagSelection:Boolean = false

    @SerializedName("sponsor")
    var sponsor: Sponsor? = null

    /**
     * Must mirror writeToParcel field for field, so a new property has to be added at the same
     * position in both.
     */
    constructor(parcel: Parcel) : this() {
        uid = parcel.readString()
        userName = parcel.readString()
        email = parcel.readString()
        password = parcel.readString()
        passwordConfirmation = parcel.readString()
        countryUid = parcel.readString()
        authenticationToken = parcel.readString()
        country = parcel.readParcelable(Country::class.java.classLoader)
        avatar = parcel.readParcelable(Image::class.java.classLoader)
        // The flag travels as one byte: true is written as 1 and reads back as true because 1 !=
        // 0, while false is written and read as 0.
        flagSelection = parcel.readByte() != 0.toByte()
        sponsor = parcel.readParcelable(Sponsor::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uid)
        parcel.writeString(userName)
        parcel.writeString(email)
        parcel.writeString(password)
        parcel.writeString(passwordConfirmation)
        parcel.writeString(countryUid)
        parcel.writeString(authenticationToken)
        parcel.writeParcelable(country, flags)
        parcel.writeParcelable(avatar, flags)
        parcel.writeByte(if (flagSelection) 1 else 0)
        parcel.writeParcelable(sponsor, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android finds it as the static field it looks up when unparcelling;
     * newArray(3) returns three nulls to be filled in.
     */
    companion object CREATOR : Parcelable.Creator<User> {
        override fun createFromParcel(parcel: Parcel): User {
            return User(parcel)
        }

        override fun newArray(size: Int): Array<User?> {
            return arrayOfNulls(size)
        }
    }
}
