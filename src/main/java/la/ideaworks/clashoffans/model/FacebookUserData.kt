/*
 * Holds a Facebook user profile and its nested picture data, filled by Gson from the JSON keys
 * named in SerializedName and passed between Android components as a Parcelable. Each of the three
 * classes writes its fields to a Parcel in a fixed sequence, and its Parcel constructor reads them
 * back in that same sequence. The nested picture objects go through writeParcelable, so each level
 * runs its own writeToParcel and CREATOR. Fields missing from the JSON keep their empty-string,
 * zero, false or null defaults.
 */
package la.ideaworks.clashoffans.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class FacebookUserData() : Parcelable {
    @SerializedName("id")
    var id: String = ""

    @SerializedName("name")
    var name: String = ""

    @SerializedName("first_name")
    var firstName: String = ""

    @SerializedName("last_name")
    var lastName: String = ""

    @SerializedName("email")
    var email: String = ""

    @SerializedName("picture")
    var picture: FacePicture? = null

    /**
     * Reads fields in the order writeToParcel writes them, with picture before email. Reordering
     * only one side would shift every later value into the wrong field.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        name = parcel.readString()
        firstName = parcel.readString()
        lastName = parcel.readString()
        picture = parcel.readParcelable(FacePicture::class.java.classLoader)
        email = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        // A null picture is written as a null marker and read back as null by the constructor.
        parcel.writeParcelable(picture, flags)
        parcel.writeString(email)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android looks up to
     * rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<FacebookUserData> {
        override fun createFromParcel(parcel: Parcel): FacebookUserData {
            return FacebookUserData(parcel)
        }

        override fun newArray(size: Int): Array<FacebookUserData?> {
            return arrayOfNulls(size)
        }
    }

    class FacePicture() : Parcelable {
        @SerializedName("data")
        var pictureData: FacePictureData? = null

        constructor(parcel: Parcel) : this() {
            pictureData = parcel.readParcelable(FacePictureData::class.java.classLoader)
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(pictureData, flags)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<FacePicture> {
            override fun createFromParcel(parcel: Parcel): FacePicture {
                return FacePicture(parcel)
            }

            override fun newArray(size: Int): Array<FacePicture?> {
                return arrayOfNulls(size)
            }
        }
    }

    class FacePictureData() : Parcelable {
        @SerializedName("url")
        var url: String = ""

        @SerializedName("height")
        var height: Int = 0

        @SerializedName("width")
        var width: Int = 0

        @SerializedName("is_silhouette")
        var isSilhouette: Boolean = false

        /**
         * The parcel order is height, width, silhouette flag, then url, which differs from
         * declaration order; writeToParcel uses the same order.
         */
        constructor(parcel: Parcel) : this() {
            height = parcel.readInt()
            width = parcel.readInt()
            // The flag travels as one byte: true is written as 1, and any non-zero byte reads back
            // as true.
            isSilhouette = parcel.readByte() != 0.toByte()
            url = parcel.readString()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(height)
            parcel.writeInt(width)
            parcel.writeByte(if (isSilhouette) 1 else 0)
            parcel.writeString(url)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<FacePictureData> {
            override fun createFromParcel(parcel: Parcel): FacePictureData {
                return FacePictureData(parcel)
            }

            override fun newArray(size: Int): Array<FacePictureData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
