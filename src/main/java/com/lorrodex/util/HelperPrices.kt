/*
 * Turns a coin's quoted prices into trade totals, coin amounts and fees, returned as strings or
 * doubles. Most functions first pick one price from a Pull. When the selected item matches
 * tradeItemIR, they read buyIrt or sellIrt by trade type. Otherwise they read the crossed string:
 * the default trade type reads sell and the other reads buy. Totals multiply the amount by that
 * price, getTradeAmount divides by it, and the fee functions scale the price by TradeFee.fee; none
 * of them keeps state, so they can be called in any order.
 */
package com.lorrodex.util

import com.lorrodex.model.response.coinDetail.CoinDetail
import com.lorrodex.model.response.coinItemTrade.Itemlist
import com.lorrodex.model.response.coins.Pull
import com.lorrodex.model.response.tradeFee.TradeFee

import java.math.BigDecimal

import kotlin.math.roundToLong

fun getTradeFullPrice(
    txt: String = "خرید",
    pull: Pull?,
    tradeItem: Itemlist = tradeItemIR,
    firstInput: String = "1"
): String {
    val validateAmount = convertNumberToEnglish(firstInput)
    val price: String =
        if (tradeItem.label == tradeItemIR.label) {
            if (txt == "خرید") {
                pull?.buyIrt?.toString() ?: "0"
            } else {
                pull?.sellIrt?.toString() ?: "0"
            }
        } else {
            if (txt == "خرید") {
                pull?.sell ?: "0"
            } else {
                pull?.buy ?: "0"
            }
        }
    val numberForTradeResult = validateAmount.ifEmpty { 1.0.toString() }.toDouble()
    return if (tradeItem.label != tradeItemIR.label) {
        // Passing the Double through toString and BigDecimal lets toPlainString print tiny or huge
        // products without exponent notation, so 1.0E-5 becomes 0.000010.
        BigDecimal(numberForTradeResult.times(price.toDouble()).toString()).toPlainString()
    } else {
        // Totals for tradeItemIR are rounded to a whole number with roundToLong: amount 2 at
        // buyIrt 1500.4 gives 3000.8, printed as 3001.
        val decimalValue =
            BigDecimal.valueOf(numberForTradeResult.times(price.toDouble()).roundToLong())
        decimalValue.toPlainString()
    }
}
/**
 * Uses the same price selection and product as getTradeFullPrice. Here the amount skips
 * convertNumberToEnglish, and tradeItemIR totals are not rounded, so they keep their fraction.
 */
fun getTradeFullPriceForDisplay(
    tradeType: String = "خرید",
    coinDetail: Pull?,
    selectedTradeItem: Itemlist = tradeItemIR,
    amount: String = "1"
): String {
    val price =
        if (selectedTradeItem.label == tradeItemIR.label) {
            if (tradeType == "خرید") {
                coinDetail?.buyIrt?.toString() ?: "0"
            } else {
                coinDetail?.sellIrt?.toString() ?: "0"
            }
        } else {
            if (tradeType == "خرید") {
                coinDetail?.sell ?: "0"
            } else {
                coinDetail?.buy ?: "0"
            }
        }
    val numberForTradeResult = amount.ifEmpty { 1.0.toString() }.toDouble()
    return BigDecimal(numberForTradeResult.times(price.toDouble()).toString()).toPlainString()
}


fun getTradeAmount(
    amount: String,
    buyItem: Double,
    coinDetail: CoinDetail,
    selectedTradeItem: Itemlist = tradeItemIR,
    tradeType: String = "خرید"
): String {
    val numberForTradeResult = convertNumberToEnglish(amount).toDouble()
    return if (selectedTradeItem.value == tradeItemIR.value) {
        if (tradeType == "خرید") {
            roundOffDecimal(
                numberForTradeResult.div(
                    coinDetail.pull?.buyIrt ?: 0.0
                )
            )
        } else {
            roundOffDecimal(
                numberForTradeResult.div(
                    coinDetail.pull?.sellIrt ?: 0.0
                )
            )
        }
    } else {
        if (tradeType == "خرید") {
            roundOffDecimal(
                numberForTradeResult.div(
                    coinDetail.pull?.getSellInDouble() ?: 0.0
                )
            )
        } else {
            roundOffDecimal(
                numberForTradeResult.div(
                    coinDetail.pull?.getBuyInDouble() ?: 0.0
                )
            )
        }
    }
}


/**
 * Returns the same price that getTradeFullPrice selects, as a Double; a null coinDetail gives 0.0.
 */
fun getPriceOfCoin(
    coinDetail: Pull?,
    selectedTradeItem: Itemlist = tradeItemIR,
    tradeType: String = "خرید"
): Double {
    return if (selectedTradeItem.label == tradeItemIR.label) {
        if (tradeType == "خرید") {
            coinDetail?.buyIrt ?: 0.0
        } else {
            coinDetail?.sellIrt ?: 0.0
        }
    } else {
        if (tradeType == "خرید") {
            coinDetail?.sell?.toDouble() ?: 0.0
        } else {
            coinDetail?.buy?.toDouble() ?: 0.0
        }
    }
}

/**
 * Performs exactly the same selection as getPriceOfCoin, so the Pull passed in decides whose price
 * comes back.
 */
fun getPriceOfUSDT(
    coinDetail: Pull?,
    selectedTradeItem: Itemlist = tradeItemIR,
    tradeType: String = "خرید"
): Double {
    return if (selectedTradeItem.label == tradeItemIR.label) {
        if (tradeType == "خرید") {
            coinDetail?.buyIrt ?: 0.0
        } else {
            coinDetail?.sellIrt ?: 0.0
        }
    } else {
        if (tradeType == "خرید") {
            coinDetail?.sell?.toDouble() ?: 0.0
        } else {
            coinDetail?.buy?.toDouble() ?: 0.0
        }
    }
}

/**
 * The result depends only on txt, the trade type. The default type returns span, and any other type
 * returns the dash-handled trade1 symbol.
 */
fun getTradeItem(
    span: String,
    txt: String,
    trade1: String
): String {
    return if (span == tradeItemIR.value) {
        if (txt == "خرید") {
            tradeItemIR.value
        } else {
            trade1.handleDashInCoins()
        }
    } else {
        if (txt == "خرید") {
            span
        } else {
            trade1.handleDashInCoins()
        }
    }
}

/**
 * USDT always gets a fee of "0". Otherwise the fee is price times fee.fee, with an empty price or
 * null fee read as zero: price 1000 at fee 0.002 gives 2.0. tradeItemIR fees go through
 * roundCeilNumberWithoutDecimal; other items keep Double.toString.
 */
fun getTradeFee(
    fee: TradeFee,
    price: String,
    tradeItem: String?,
    coin: String
): String {
    return if (coin == "USDT") {
        "0"
    } else {
        if (tradeItem == tradeItemIR.value) {
            roundCeilNumberWithoutDecimal(
                (if (price.isEmpty()) {
                    "0"
                } else {
                    price
                }).toDouble() * (fee.fee ?: "0").toDouble()
            )
        } else {
            ((if (price.isEmpty()) {
                "0"
            } else {
                price
            }).toDouble() * (fee.fee ?: "0").toDouble()).toString()
        }
    }
}

/**
 * Same calculation and branches as getTradeFee, with the item passed as type.
 */
fun getTradeFeeV2(
    fee: TradeFee,
    price: String,
    type: String?,
    coin: String
): String {
    return if (coin == "USDT") {
        "0"
    } else {
        if (type == tradeItemIR.value) {
            roundCeilNumberWithoutDecimal(
                (if (price.isEmpty()) {
                    "0"
                } else {
                    price
                }).toDouble() * (fee.fee ?: "0").toDouble()
            )
        } else {
            ((if (price.isEmpty()) {
                "0"
            } else {
                price
            }).toDouble() * (fee.fee ?: "0").toDouble()).toString()
        }
    }
}

/**
 * Charges the fee on the price plus its own fee: (price + price × fee) × fee. Price 1000 at fee
 * 0.002 gives (1000 + 2) × 0.002 = 2.004. tradeItemIR then rounds it with
 * roundCeilNumberWithoutDecimal, and other items print it as is; USDT again returns "0".
 */
fun getFullTradeFee(
    fee: TradeFee,
    price: String,
    tradeItem: String?,
    coin: String
): String {
    return if (coin == "USDT") {
        "0"
    } else {
        val fomullFee = ((if (price.isEmpty()) {
            "0"
        } else {
            price
        }).toDouble() +
                (if (price.isEmpty()) {
                    "0"
                } else {
                    price
                }).toDouble() * (fee.fee ?: "0").toDouble()) *
                (fee.fee ?: "0").toDouble()
        if (tradeItem == tradeItemIR.value) {
            roundCeilNumberWithoutDecimal(fomullFee)
        } else {
            fomullFee.toString()
        }
    }
}
