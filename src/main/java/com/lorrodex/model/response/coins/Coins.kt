/*
 * Wraps the list Gson fills from the JSON key pull and lets Android pass it between components as
 * a Parcelable. writeToParcel emits a flag, a count and each Pull, and the private constructor
 * consumes them in the same order through Pull.CREATOR, so the two must change together.
 */
package com.lorrodex.model.response.coins

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Coins(
    @SerializedName("pull")
    var pull: List<Pull> ?= null
): Parcelable
{
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Coins> = object : Parcelable.Creator<Coins> {
            override fun createFromParcel(source: Parcel): Coins = Coins(source)
            override fun newArray(size: Int): Array<Coins?> = arrayOfNulls(size)
        }
    }

    // A presence flag precedes the list; when present, the size is followed by each item.
    private constructor(source: Parcel) : this(
        if (source.readInt() == 0) {
            null
        } else {
            val size = source.readInt()
            val list = ArrayList<Pull>(size)
            for (i in 0 until size) {
                list.add(Pull.CREATOR.createFromParcel(source))
            }
            list
        }
    )
    
    override fun describeContents() = 0
    
    override fun writeToParcel(dest: Parcel, flags: Int) {
        val pull = this.pull
        if (pull == null) {
            // A null list writes only 0 and reads back as null, while an empty list writes 1 then
            // 0 and reads back as an empty list.
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(pull.size)
            for (item in pull) {
                item.writeToParcel(dest, flags)
            }
        }
    }
}
