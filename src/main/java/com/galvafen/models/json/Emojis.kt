/*
 * Wraps the JSON emojis array and parcels it as a count followed by each model's fields.
 */
package com.galvafen.models.json

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Emojis(
  @SerializedName("emojis") val emojis: List<EmojiModel>
) : Parcelable {
  /**
   * Reads the count first, then that many models in order.
   */
  constructor(parcel: Parcel) : this(
    List(parcel.readInt()) { EmojiModel.CREATOR.createFromParcel(parcel) }
  )

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(emojis.size)
    for (model in emojis) {
      // Writes each model inline without a class name, which matches the direct CREATOR read.
      model.writeToParcel(parcel, flags)
    }
  }

  override fun describeContents(): Int = 0

  companion object CREATOR : Parcelable.Creator<Emojis> {
    override fun createFromParcel(parcel: Parcel): Emojis = Emojis(parcel)
    override fun newArray(size: Int): Array<Emojis?> = arrayOfNulls(size)
  }
}
