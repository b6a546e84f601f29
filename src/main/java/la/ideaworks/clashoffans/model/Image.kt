/*
 * Describes an attachment by file name, content type, url and file size, filled by Gson from the
 * attachment_* keys and passed as a Parcelable. FansTeam reuses it for both its image and extra
 * fields.
 */
package la.ideaworks.clashoffans.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class Image() : Parcelable {
    @SerializedName("attachment_file_name")
    var fileName: String = ""

    @SerializedName("attachment_content_type")
    var contentType: String = ""

    @SerializedName("attachment_url")
    var url: String = ""

    @SerializedName("attachment_file_size")
    var fileSize: Int = 0

    constructor(parcel: Parcel) : this() {
        fileName = parcel.readString()
        // fileSize is written second, between fileName and contentType, so the constructor reads
        // the Int here rather than in declaration order.
        fileSize = parcel.readInt()
        contentType = parcel.readString()
        url = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fileName)
        parcel.writeInt(fileSize)
        parcel.writeString(contentType)
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Image> {
        override fun createFromParcel(parcel: Parcel): Image {
            return Image(parcel)
        }

        override fun newArray(size: Int): Array<Image?> {
            return arrayOfNulls(size)
        }
    }
}
