/*
 * Holds one match timeline entry parsed by Gson from JSON: kind and color strings, minute and
 * extended numbers, three flags and an optional player. It packs into an Android Parcel in a fixed
 * order, which the Parcel constructor reads back.
 */
package la.ideaworks.clashoffans.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class TimeLineEvent(): Parcelable {
    @SerializedName("kind")
    var kind = ""

    @SerializedName("color")
    var color = ""

    @SerializedName("minute")
    var minute = 0

    @SerializedName("extended")
    var extended = 0

    @SerializedName("accumulated")
    var accumulated = false

    @SerializedName("own")
    var own = false

    @SerializedName("penalty")
    var penalty = false

    @SerializedName("player")
    var player: Player? = null

    constructor(parcel: Parcel) : this() {
        kind = parcel.readString()!!
        color = parcel.readString()!!
        minute = parcel.readInt()
        extended = parcel.readInt()
        // Each flag travels as one byte, and any nonzero byte reads back as true.
        accumulated = parcel.readByte() != 0.toByte()
        own = parcel.readByte() != 0.toByte()
        penalty = parcel.readByte() != 0.toByte()
        // Player is read last because it is written last, and a null player round-trips as null.
        player = parcel.readParcelable(Player::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(kind)
        parcel.writeString(color)
        parcel.writeInt(minute)
        parcel.writeInt(extended)
        // Writes 1 for true and 0 for false, matching the byte checks in the Parcel constructor.
        parcel.writeByte(if (accumulated) 1 else 0)
        parcel.writeByte(if (own) 1 else 0)
        parcel.writeByte(if (penalty) 1 else 0)
        parcel.writeParcelable(player, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TimeLineEvent> {
        override fun createFromParcel(parcel: Parcel): TimeLineEvent {
            return TimeLineEvent(parcel)
        }

        override fun newArray(size: Int): Array<TimeLineEvent?> {
            return arrayOfNulls(size)
        }
    }
}
