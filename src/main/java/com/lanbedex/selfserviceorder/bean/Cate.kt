/*
 * Describes a category by cover image, name and sub-entry strings, and makes it Parcelable so it
 * can travel in Intents or Bundles. CREATOR is what Android calls to rebuild instances through the
 * Parcel constructor.
 */
package com.lanbedex.selfserviceorder.bean

import android.os.Parcel
import android.os.Parcelable

data class Cate(val coverImage: String? = null, val name: String? = null, val subList: List<String>? = null) :Parcelable{
    /**
     * The read order must match writeToParcel exactly: coverImage, name, then subList.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.createStringArrayList()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(coverImage)
        parcel.writeString(name)
        // A null subList is written as a null list, and createStringArrayList reads it back as
        // null.
        parcel.writeStringList(subList)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Cate> {
        override fun createFromParcel(parcel: Parcel): Cate {
            return Cate(parcel)
        }

        override fun newArray(size: Int): Array<Cate?> {
            return arrayOfNulls(size)
        }
    }
}
