/*
 * Handles edits to the trade amount field and then recomputes the full price from that amount.
 * Accepted input is stored after convertNumberToEnglish, with the cursor at the end. The unit
 * price depends on the selected tab: the limit price on TradeFirstTab, a typed spot price or
 * getPriceOfCoin on TradeThirdTab, and getTradeFullPrice on any other tab. The full price is
 * recomputed only while getIsAmountFocused reports true.
 */
package com.lorrodex.ui.composables

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import com.lorrodex.model.response.coinDetail.CoinDetail
import com.lorrodex.model.response.coinItemTrade.CoinItemTrade
import com.lorrodex.model.response.coinItemTrade.Itemlist
import com.lorrodex.model.response.coins.Coins
import com.lorrodex.model.response.singleBalanceReponse.SingleBalanceResponse
import com.lorrodex.util.Quadruple
import com.lorrodex.util.TradeFirstTab
import com.lorrodex.util.TradeThirdTab
import com.lorrodex.util.convertNumberToEnglish
import com.lorrodex.util.getPriceOfCoin
import com.lorrodex.util.getTradeFullPrice
import com.lorrodex.util.roundCeilNumberWithoutDecimal
import com.lorrodex.util.tradeItemIR

internal class AmountInputHandler(
    private val pattern: Regex,
    private val amount: MutableState<TextFieldValue>,
    private val isAmountFocusedState: MutableState<Boolean>,
    private val tradeTypeTab: MutableIntState,
    private val limitPrice: MutableState<TextFieldValue>,
    private val fullPrice: MutableState<TextFieldValue>,
    private val selectedTradeCoinItem: MutableState<Itemlist>,
    private val tradeTypeSelectedItem: MutableState<String>,
    private val spotTradeCheckBoxPrice: MutableState<Boolean>,
    private val spotTradePrice: MutableState<TextFieldValue>,
    private val coinsFull: State<Quadruple<CoinDetail, CoinItemTrade, Coins, SingleBalanceResponse>>,
    private val coinDetail: CoinDetail,
) : (TextFieldValue) -> Unit {
    override fun invoke(newValue: TextFieldValue) {
        // Input that starts with "." or fails the pattern is dropped, so amount keeps its previous
        // text.
        if (!newValue.text.startsWith(".")) if (newValue.text.matches(pattern)) {
            // The selection uses the length of the unconverted input to place the cursor at the
            // end.
            amount.value = TextFieldValue(
                newValue.text.convertNumberToEnglish(),
                selection = TextRange(newValue.text.length),
            )
            if (newValue.text.isNotEmpty() && (getIsAmountFocused(isAmountFocusedState))) {
                when (tradeTypeTab.intValue) {
                    TradeFirstTab -> {
                        // An empty limit price counts as zero, so an amount of 2 with no limit
                        // price gives a full price of 0.0.
                        val floatLimitPrice = limitPrice.value.text.ifEmpty { "0" }
                            .toDouble()
                        // For the tradeItemIR currency the product is rounded by
                        // roundCeilNumberWithoutDecimal; otherwise Double's toString is used, so
                        // 2.5 × 4 gives "10.0". The cursor goes to the start.
                        fullPrice.value = TextFieldValue(
                            if (selectedTradeCoinItem.value.value == tradeItemIR.value)
                                roundCeilNumberWithoutDecimal(
                                    price = (floatLimitPrice * amount.value.text.toDouble())
                                )
                            else (floatLimitPrice * amount.value.text.toDouble()).toString(),
                            TextRange(0)
                        )
                    }

                    TradeThirdTab -> {

                        // The typed spot price is used only for "خرید" with the price checkbox
                        // ticked, and an empty one counts as zero; otherwise the price comes from
                        // getPriceOfCoin over the pull list in the first element of coinsFull.
                        val priceOfCoin =
                            if (tradeTypeSelectedItem.value == "خرید" && spotTradeCheckBoxPrice.value) spotTradePrice.value.text.ifEmpty {
                                "0"
                            }.toDouble()
                            else getPriceOfCoin(
                                coinsFull.value.first.pull,
                                selectedTradeCoinItem.value,
                                tradeTypeSelectedItem.value
                            )
                        fullPrice.value = TextFieldValue(
                            if (selectedTradeCoinItem.value.value == tradeItemIR.value)
                                roundCeilNumberWithoutDecimal(
                                    price = (priceOfCoin * amount.value.text.toDouble())
                                )
                            else (priceOfCoin * amount.value.text.toDouble()).toString(),
                            TextRange(0)
                        )
                    }

                    else -> {
                        // Other tabs hand the whole calculation to getTradeFullPrice, reading the
                        // constructor's coinDetail rather than the live coinsFull state.
                        fullPrice.value = TextFieldValue(
                            getTradeFullPrice(
                                tradeTypeSelectedItem.value,
                                coinDetail.pull,
                                selectedTradeCoinItem.value,
                                amount.value.text
                            ),
                            TextRange(0)
                        )
                    }
                }
            }
        }
    }
}
