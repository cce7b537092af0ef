/*
 * Wraps a single long id in a Parcelable so it can be passed between Android components. Its
 * parcel holds only that long, written by writeToParcel and read back by the private constructor
 * that CREATOR calls, so any change to the fields means updating both.
 */
package co.evvora.data.entities

import android.os.Parcel
import android.os.Parcelable

data class UserInfluencerEntity(
    val userInfluencerId: Long
) : Parcelable {

    override fun toString(): String = "UserInfluencer(id=$userInfluencerId)"

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(userInfluencerId)
    }

    private constructor(parcel: Parcel) : this(
        userInfluencerId = parcel.readLong()
    )

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UserInfluencerEntity> {
            override fun createFromParcel(parcel: Parcel) = UserInfluencerEntity(parcel)
            override fun newArray(size: Int) = arrayOfNulls<UserInfluencerEntity>(size)
        }
    }
}
