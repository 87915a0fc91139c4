/*
 * Maps one order record from JSON through Gson, with every field nullable so that a missing key
 * leaves it null instead of failing. On top of the raw fields, it works out whether an order
 * counts as sold, and exposes that both as a property and as a function. It also offers a fixed
 * set of sample orders built from the same constructor.
 */
package com.lorrodex.model.response.history.order

import com.google.gson.annotations.SerializedName

/**
 * Prices, sizes and fees arrive as decimal strings such as "725000.00000000" and are kept as text,
 * while benefit and loss are whole numbers and the target and teter prices are doubles.
 */
data class Orders(

    @SerializedName("before_order") val beforeOrder: Boolean? = null,
    @SerializedName("benefit") val benefit: Int? = null,
    @SerializedName("date") val date: String? = null,
    @SerializedName("dateTime") val dateTime: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("id") val id: String? = null,
    @SerializedName("karmozd") val karmozd: String? = null,
    @SerializedName("loss") val loss: Int? = null,
    @SerializedName("phone") val phone: String? = null,
    @SerializedName("price") val price: String? = null,
    @SerializedName("price_coin") val priceCoin: String? = null,
    @SerializedName("priceWithKarmozd") val priceWithKarmozd: String? = null,
    @SerializedName("side") val side: String? = null,
    @SerializedName("size") val size: String? = null,
    @SerializedName("state") val state: Boolean? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("symbol") val symbol: String? = null,
    @SerializedName("symbolOne") val symbolOne: String? = null,
    @SerializedName("symbolTwo") val symbolTwo: String? = null,
    @SerializedName("target_price") val targetPrice: Double? = null,
    @SerializedName("teter_price") val teterPrice: Double? = null,
) {
    /**
     * Anything other than exactly "buy" counts as sold, so "sell", a null side or an unexpected
     * value all give true. The comparison is case-sensitive, so "Buy" is also treated as sold.
     */
    val isSold get() = side != "buy"

    /**
     * The property getter already takes the JVM name isSold(), so this function is renamed to
     * isSoldCall on the JVM to avoid a signature clash. Kotlin callers can still write isSold(),
     * while Java callers see isSoldCall().
     */
    @JvmName("isSoldCall")
    fun isSold() = isSold

    /**
     * Ignores the receiver's own fields and always returns the same four orders, so any instance
     * works, for example Orders().dataFake().
     */
    fun dataFake(): List<Orders> {
        // The samples cover both sides: the first, third and fourth give isSold false and the
        // second gives true. They also include null benefit and loss, and a target price only on
        // the last order. The last two orders share their time, price and symbol but differ in id.
        return listOf(
            Orders(
                beforeOrder = true,
                benefit = 15,
                date = "2024-01-20",
                dateTime = "15:43:00.597780",
                description = null,
                id = "8956c5a5-4283-4b46-936f-e4f33a81db33",
                karmozd = null,
                loss = 12,
                phone = "@#@_50",
                price = "725000.00000000",
                priceCoin = "300.75978975",
                priceWithKarmozd = "725000.000",
                side = "buy",
                size = "2410.56160000",
                state = false,
                status = "process",
                symbol = "KARATE-IR",
                symbolOne = "KARATE",
                symbolTwo = "IR",
                targetPrice = null,
                teterPrice = 0.256
            ),

            Orders(
                beforeOrder = false,
                benefit = 4,
                date = "2024-01-25",
                dateTime = "09:45:44.980540",
                description = null,
                id = "ad8b5806-2486-4609-8931-4360eb652c15",
                karmozd = null,
                loss = 6,
                phone = "@#@_50",
                price = "222.40750000",
                priceCoin = "4193.78400000",
                priceWithKarmozd = "222.407",
                side = "sell",
                size = "222.40750000",
                state = false,
                status = "process",
                symbol = "TSUGT-IR",
                symbolOne = "TSUGT",
                symbolTwo = "IR",
                targetPrice = null,
                teterPrice = null
            ),
            Orders(
                beforeOrder = false,
                benefit = 6,
                date = "2024-01-25",
                dateTime = "10:24:39.074943",
                description = null,
                id = "758665dd-18e7-44fe-909c-6388cbd40d73",
                karmozd = null,
                loss = 4,
                phone = "@#@_50",
                price = "964344.00000000",
                priceCoin = null,
                priceWithKarmozd = "964344.000",
                side = "buy",
                size = "6027.15000000",
                state = false,
                status = "process",
                symbol = "MOBILE-IR",
                symbolOne = "MOBILE",
                symbolTwo = "IR",
                targetPrice = null,
                teterPrice = 1.52665
            ),
            Orders(
                beforeOrder = false,
                benefit = null,
                date = "2024-01-25",
                dateTime = "10:24:39.074943",
                description = null,
                id = "758665dd-18e7-44fe-909c-6388cb4524554",
                karmozd = null,
                loss = null,
                phone = "@#@_50",
                price = "964344.00000000",
                priceCoin = null,
                priceWithKarmozd = "964344.000",
                side = "buy",
                size = "6027.15000000",
                state = false,
                status = "process",
                symbol = "MOBILE-IR",
                symbolOne = "MOBILE",
                symbolTwo = "IR",
                targetPrice = 1.500000054e6,
                teterPrice = 1.52665
            )
        )
    }
}
