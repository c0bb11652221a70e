/*
 * Emoji record that Gson maps from JSON by the serialized names, and that is passed between
 * components as a Parcelable.
 */
package com.galvafen.models.json

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class EmojiModel(
  @SerializedName("imgUri") val imgUri: String,
  @SerializedName("name") val name: String,
  @SerializedName("unicode") val unicode: String,
  @SerializedName("id") val id: Int
) : Parcelable {
  /**
   * Reads the fields in the order writeToParcel writes them; the !! throws if a null string is
   * read.
   */
  constructor(parcel: Parcel) : this(
    parcel.readString()!!,
    parcel.readString()!!,
    parcel.readString()!!,
    parcel.readInt()
  )

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(imgUri)
    parcel.writeString(name)
    parcel.writeString(unicode)
    parcel.writeInt(id)
  }

  override fun describeContents(): Int = 0

  /**
   * Android finds the creator through this companion named CREATOR.
   */
  companion object CREATOR : Parcelable.Creator<EmojiModel> {
    override fun createFromParcel(parcel: Parcel): EmojiModel = EmojiModel(parcel)
    override fun newArray(size: Int): Array<EmojiModel?> = arrayOfNulls(size)
  }
}
