/*
 * Describes a fan team with an owner, a sponsor and two images, filled by Gson from JSON keys and
 * moved between Android components as a Parcelable. The scalar fields are written first and the
 * four nested objects after, each through its own Parcelable code. The Parcel constructor must
 * read them in this same order.
 */
package la.ideaworks.clashoffans.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class FansTeam() : Parcelable {
    @SerializedName("uuid")
    var uid: String = ""

    @SerializedName("name")
    var name: String = ""

    @SerializedName("kind")
    var kind: String = ""

    @SerializedName("subscribe_link")
    var subscribeLink: String = ""

    @SerializedName("passphrase")
    var passphrase: String = ""

    @SerializedName("members")
    var members: Int = 0

    @SerializedName("sponsor")
    var sponsor: Sponsor? = null

    @SerializedName("owner")
    var owner: Owner? = null

    @SerializedName("image")
    var image: Image? = null

    /**
     * Comes from the "extra" key but uses the same Image type as image, so it holds an attachment
     * file name, content type, url and size.
     */
    @SerializedName("extra")
    var extra: Image? = null

    constructor(parcel: Parcel) : this() {
        uid = parcel.readString()
        name = parcel.readString()
        kind = parcel.readString()
        subscribeLink = parcel.readString()
        // members is read between subscribeLink and passphrase to match writeToParcel, not the
        // declaration order.
        members = parcel.readInt()
        passphrase = parcel.readString()
        // Any of these four nested objects may be null; writeParcelable stores a null marker and
        // readParcelable returns null for it.
        sponsor = parcel.readParcelable(Sponsor::class.java.classLoader)
        owner = parcel.readParcelable(Owner::class.java.classLoader)
        image = parcel.readParcelable(Image::class.java.classLoader)
        extra = parcel.readParcelable(Image::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uid)
        parcel.writeString(name)
        parcel.writeString(kind)
        parcel.writeString(subscribeLink)
        parcel.writeInt(members)
        parcel.writeString(passphrase)
        parcel.writeParcelable(sponsor, flags)
        parcel.writeParcelable(owner, flags)
        parcel.writeParcelable(image, flags)
        parcel.writeParcelable(extra, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FansTeam> {
        override fun createFromParcel(parcel: Parcel): FansTeam {
            return FansTeam(parcel)
        }

        override fun newArray(size: Int): Array<FansTeam?> {
            return arrayOfNulls(size)
        }
    }
}
