/*
 * Responds to a percentage slider by filling the amount and full-price fields from a share of the
 * selected balance. If the price field the current tab needs is empty, it shows a toast and stops.
 * Otherwise it picks a unit price, scales the balance by the slider percent, subtracts the fee
 * from getTradeFee and writes the results. shouldCalculatedMasterPriceState is set false at the
 * start and set back to true 100 ms later in coroutineScope. While it is false, masterPrice and
 * tradeFee are written here; at 0% it turns true at once, so those two fields are left alone.
 */
package com.lorrodex.ui.composables

import android.widget.Toast
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import com.lorrodex.model.response.coinDetail.CoinDetail
import com.lorrodex.model.response.coinItemTrade.CoinItemTrade
import com.lorrodex.model.response.coinItemTrade.Itemlist
import com.lorrodex.model.response.coins.Coins
import com.lorrodex.model.response.coins.Pull
import com.lorrodex.model.response.singleBalanceReponse.SingleBalanceResponse
import com.lorrodex.model.response.tradeFee.TradeFee
import com.lorrodex.util.Quadruple
import com.lorrodex.util.TradeFirstTab
import com.lorrodex.util.TradeThirdTab
import com.lorrodex.util.defaultTradeItem
import com.lorrodex.util.getPriceOfCoin
import com.lorrodex.util.getTradeFee
import com.lorrodex.util.handleComa
import com.lorrodex.util.handleDashInCoins
import com.lorrodex.util.roundCeilNumberWithoutDecimal
import com.lorrodex.util.toFormattedNumber
import com.lorrodex.util.tradeItemIR
import com.lorrodex.viewModel.trade.TradeViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class SeekerChangeHandler(
    private val tradeTypeTab: MutableIntState,
    private val limitPrice: MutableState<TextFieldValue>,
    private val tradeViewModel: TradeViewModel,
    private val spotTradePrice: MutableState<TextFieldValue>,
    private val tradeTypeSelectedItem: MutableState<String>,
    private val spotTradeCheckBoxPrice: MutableState<Boolean>,
    private val coinsFull: State<Quadruple<CoinDetail, CoinItemTrade, Coins, SingleBalanceResponse>>,
    private val selectedTradeCoinItem: MutableState<Itemlist>,
    private val seekerValue: MutableState<Float>,
    private val fee: State<TradeFee>,
    private val selectedCoin: MutableState<Pull>,
    private val masterPrice: MutableState<String>,
    private val tradeFee: MutableState<String>,
    private val amount: MutableState<TextFieldValue>,
    private val fullPrice: MutableState<TextFieldValue>,
    private val coroutineScope: CoroutineScope,
    private val shouldCalculatedMasterPriceState: MutableState<Boolean>,
    private val selectedBalanceState: MutableState<Double>,
) : (Float) -> Unit {
    override fun invoke(value: Float) {
        // On TradeFirstTab a limit price is required, and the handler returns before changing any
        // state.
        if (tradeTypeTab.intValue == TradeFirstTab && limitPrice.value.text.isEmpty()) {
            Toast.makeText(
                tradeViewModel.appContext,
                "لطفا مقدار مورد نظر خود را فیلد قیمت وارد کنید ",
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        // On TradeThirdTab the spot price is required only for "خرید" with the price checkbox
        // ticked.
        if (tradeTypeTab.intValue == TradeThirdTab && spotTradePrice.value.text.isEmpty() && tradeTypeSelectedItem.value == "خرید" && spotTradeCheckBoxPrice.value) {
            Toast.makeText(
                tradeViewModel.appContext,
                "لطفا مقدار مورد نظر خود را فیلد قیمت وارد کنید ",
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        setShouldCalculatedMasterPrice(shouldCalculatedMasterPriceState, false)
        // The unit price is the typed limit price on TradeFirstTab, the typed spot price on
        // TradeThirdTab for a checked "خرید", and getPriceOfCoin in every other case.
        val priceOfCoin = when(tradeTypeTab.intValue) {
            TradeFirstTab -> limitPrice.value.text.ifEmpty { "1" }.toDouble()
            TradeThirdTab -> if (tradeTypeSelectedItem.value == "خرید" && spotTradeCheckBoxPrice.value) spotTradePrice.value.text.ifEmpty {
                "1"
            }.toDouble()
            else getPriceOfCoin(
                coinsFull.value.first.pull,
                selectedTradeCoinItem.value,
                tradeTypeSelectedItem.value
            )
            else -> getPriceOfCoin(
                coinsFull.value.first.pull,
                selectedTradeCoinItem.value,
                tradeTypeSelectedItem.value
            )
        }
        // The slider value is read from seekerValue as a percent, so 25 becomes 0.25.
        val percentValue = seekerValue.value / 100
        // At 0% the base amount is a fixed 1.0 and the flag is set true, which skips the
        // masterPrice write below. Otherwise it is the selected balance times the fraction, so a
        // balance of 200 at 0.25 gives 50.
        val amountValue2UseDependOnSeeker = when (percentValue.toDouble()) {
            0.0 -> {
                setShouldCalculatedMasterPrice(shouldCalculatedMasterPriceState, true)
                1.0
            }

            else -> getSelectedBalance(selectedBalanceState) * percentValue
        }
        val feeValue = fee.value
        // For "خرید" the fee is computed on the balance share itself; for any other side it is
        // computed on that share's value at the unit price, so 50 × 3 = 150.
        val tradeFeeTemp = getTradeFee(
            feeValue,
            if (tradeTypeSelectedItem.value == "خرید") amountValue2UseDependOnSeeker.toString()
            else (amountValue2UseDependOnSeeker * priceOfCoin).toString(),
            selectedTradeCoinItem.value.value,
            coin = selectedCoin.value.symbol?.handleDashInCoins() ?: "",
        )
        // The net value after the fee: a share of 100 with a fee of 1 gives 99 for "خرید", and for
        // another side 50 at price 3 with a fee of 1.5 gives 148.5.
        val amountValue1UseDependOnSeeker = if (tradeTypeSelectedItem.value == "خرید") {
            amountValue2UseDependOnSeeker - tradeFeeTemp.toDouble()
        } else {
            amountValue2UseDependOnSeeker * priceOfCoin - tradeFeeTemp.toDouble()
        }
        // For "خرید", the net value divided by price gives the coin amount, e.g. (100 − 1) / 3 =
        // 33. Only the 0% amount of 1.0 stays undivided.
        val amountUseDependOnSeekerBuy =
            if (tradeTypeSelectedItem.value == "خرید" && percentValue.toDouble() != 0.0) {
                amountValue1UseDependOnSeeker / priceOfCoin
            } else amountValue2UseDependOnSeeker
        // For "خرید", masterPrice shows the gross balance share; otherwise it shows the net value,
        // rounded up without decimals for tradeItemIR.
        if (!getShouldCalculatedMasterPrice(shouldCalculatedMasterPriceState)) {
            masterPrice.value =
                if (tradeTypeSelectedItem.value == "خرید") amountValue2UseDependOnSeeker.toString()
                else if (selectedTradeCoinItem.value.value == tradeItemIR.value)
                    roundCeilNumberWithoutDecimal(amountValue1UseDependOnSeeker) else amountValue1UseDependOnSeeker.toString()
            tradeFee.value = tradeFeeTemp
        }
        // The amount passes through BigDecimal to drop exponent notation, then through
        // toFormattedNumber(12) and handleComa before display.
        amount.value = TextFieldValue(
            amountUseDependOnSeekerBuy.toString()
                .toBigDecimal()
                .toPlainString()
                .toFormattedNumber(12)
                .handleComa(),
            TextRange(0)
        )
        // The full price is recomputed as the displayed amount times the unit price. The
        // defaultTradeItem branch formats the result to 12 places, and the other branch rounds up
        // with roundCeilNumberWithoutDecimal.
        fullPrice.value = TextFieldValue(
            if (selectedTradeCoinItem.value.value == defaultTradeItem.value)
                (amount.value.text.toDouble() * priceOfCoin).toString()
                    .toFormattedNumber(12).handleComa() else
                roundCeilNumberWithoutDecimal(amount.value.text.handleComa().toDouble() * priceOfCoin),
            TextRange(0)
        )
        // The flag returns to true 100 ms after the writes above; the next slider move sets it
        // false again at the start.
        coroutineScope.launch {
            delay(100)
            setShouldCalculatedMasterPrice(shouldCalculatedMasterPriceState, true)
        }
    }
}
