/*
 * Holds one market entry read from JSON by Gson and carries it between Android components as a
 * Parcelable. writeToParcel emits 21 fields in declaration order, and the private constructor
 * reads them back in that same order, so adding, removing or reordering a parcelled field means
 * changing both together. The two nullable doubles each carry an int flag before their value. The
 * buy and sell strings can be read as numbers through the two helpers.
 */
package com.lorrodex.model.response.coins

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Gson accepts BuyIrt, buyIrt or Buyirt for buyIrt. favorite, balance and the fields after them have no annotation, so
 * Gson maps them by field name, but parcelling drops them.
 */
data class Pull(
    @SerializedName("averagePrice")
    var averagePrice: String ?=null,

    @SerializedName("buy")
    var buy: String ?= null,

    @SerializedName(value = "BuyIrt", alternate = ["buyIrt","Buyirt"])
    var buyIrt: Double ?= 0.0,

    @SerializedName("changePrice")
    var changePrice: String ?= null,

    @SerializedName("changeRate")
    var changeRate: String ?= null,

    @SerializedName("high")
    var high: String ?=null,

    @SerializedName("last")
    var last: String ?= null,

    @SerializedName("low")
    var low: String ?= null,

    @SerializedName("makerCoefficient")
    var makerCoefficient: String ?= null,

    @SerializedName("makerFeeRate")
    var makerFeeRate: String ?= null,

    @SerializedName("persionName")
    var persionName: String ?= null,

    @SerializedName("title")
    var title: String ?= null,

    @SerializedName("sell")
    var sell: String ?= null,

    @SerializedName("sellIrt")
    var sellIrt: Double ?= 0.0,

    @SerializedName("symbol")
    var symbol: String ?= null,

    @SerializedName("symbolName")
    var symbolName: String ?= null,

    @SerializedName("takerCoefficient")
    var takerCoefficient: String ?= null,

    @SerializedName("takerFeeRate")
    var takerFeeRate: String ?= null,

    @SerializedName("type")
    var type: String ?= null,

    @SerializedName("vol")
    var vol: String ?= null,

    @SerializedName("volValue")
    var volValue: String ?= null,

    var favorite: Boolean = false,

    var balance: Double = 0.0,

    var name: String? = null,

    var iconState: String? = null,

    var pricePerDayPercentage: String? = null,

    var isOptional: Boolean = false
): Parcelable
{
    companion object {
        /**
         * CREATOR must be a static field for the framework to find it, and Coins also calls it
         * directly to read each list item.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Pull> = object : Parcelable.Creator<Pull> {
            override fun createFromParcel(source: Parcel): Pull = Pull(source)
            override fun newArray(size: Int): Array<Pull?> = arrayOfNulls(size)
        }
    }

    // favorite and balance are not parcelled and fall back to their defaults.
    private constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        if (source.readInt() == 0) null else source.readDouble(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        if (source.readInt() == 0) null else source.readDouble(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        false,
        0.0
    )

    fun getBuyInDouble(): Double{
        return buy?.toDouble() ?: 0.0
    }

    // Same rule for sell: only null falls back to 0.0, and any present text must parse as a
    // double.
    fun getSellInDouble(): Double{
        return sell?.toDouble() ?: 0.0
    }

    // No file descriptors are written, so the content flags are 0.
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.averagePrice)
        dest.writeString(this.buy)
        // Copied to a local so the null check can smart-cast it, because a var property cannot be
        // smart-cast directly.
        val buyIrt = this.buyIrt
        if (buyIrt == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(buyIrt)
        }
        dest.writeString(this.changePrice)
        dest.writeString(this.changeRate)
        dest.writeString(this.high)
        dest.writeString(this.last)
        dest.writeString(this.low)
        dest.writeString(this.makerCoefficient)
        dest.writeString(this.makerFeeRate)
        dest.writeString(this.persionName)
        dest.writeString(this.title)
        dest.writeString(this.sell)
        val sellIrt = this.sellIrt
        if (sellIrt == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(sellIrt)
        }
        dest.writeString(this.symbol)
        dest.writeString(this.symbolName)
        dest.writeString(this.takerCoefficient)
        dest.writeString(this.takerFeeRate)
        dest.writeString(this.type)
        dest.writeString(this.vol)
        // volValue is the last value written, and the constructor's final readString must match it
        // before it supplies false and 0.0.
        dest.writeString(this.volValue)
    }
}
