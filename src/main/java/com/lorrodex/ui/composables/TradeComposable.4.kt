package com.lorrodex.ui.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lorrodex.ui.theme.GreenPrimary
import com.lorrodex.ui.theme.GreyBorderColor
import com.lorrodex.ui.theme.GreyTextColor
import com.lorrodex.ui.theme.GreyToggleColor
import com.lorrodex.ui.theme.PrimaryWarning
import com.lorrodex.ui.theme.RedPrimary
import com.lorrodex.util.TextFieldTransformation
import com.lorrodex.util.VisualTransformationState
import com.lorrodex.util.convertNumberToEnglish
import com.lorrodex.util.convertNumberToPersian
import com.lorrodex.util.patternRegex

/**
 * Renders the order's price and profit/loss section. All state is owned by the caller: this writes
 * spotTradePrice, fullPrice and the two checkbox flags, and reads amount, the percentages and the
 * trade type.
 */
@Composable
fun DisplayTradeLossLimit(
    tradeTypeSelectedItem: MutableState<String>,
    lossPercent: MutableIntState,
    profitPercent: MutableIntState,
    spotTradePrice: MutableState<TextFieldValue>,
    checkBoxPriceItem: MutableState<Boolean>,
    checkBoxBesteItem: MutableState<Boolean>,
    spotOrderTradeItemToggle: MutableState<String>,
    fullPrice: MutableState<TextFieldValue>,
    amount: MutableState<TextFieldValue>
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(4.dp)
    ) {
        // remember keeps one Regex instance across recompositions.
        val pattern = remember { patternRegex }
        UniversalSpacer()
        // The price section is shown only for this trade type. The profit/loss section below is
        // shown for both.
        if (tradeTypeSelectedItem.value == "خرید") {
            Text(
                text = "رو چه قیمتی برات بخریم؟",
                color = GreyTextColor
            )
            UniversalSpacer(height = 12.dp)
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start
            ) {
                val checkBoxhQuantityColor =
                    if (tradeTypeSelectedItem.value == "خرید") GreenPrimary else RedPrimary
                // The two checkboxes behave like radio buttons. A click always checks the clicked
                // one and unchecks the other, so neither can be unchecked directly.
                CheckBoxWithTextRippleFullRow(
                    text = "قیمت مورد نظر",
                    checkedState = checkBoxPriceItem.value,
                    checkBoxColor = checkBoxhQuantityColor,
                    onCheckChange = {
                        checkBoxPriceItem.value = true
                        checkBoxBesteItem.value = false
                    },
                )
                UniversalWidthSpacer()
                val checkBoxAmountColor =
                    if (tradeTypeSelectedItem.value == "خرید") GreenPrimary else RedPrimary
                CheckBoxWithTextRippleFullRow(
                    text = "بهترین قیمت بازار",
                    checkedState = checkBoxBesteItem.value,
                    checkBoxColor = checkBoxAmountColor,
                    onCheckChange = {
                        checkBoxBesteItem.value = true
                        checkBoxPriceItem.value = false
                        if (checkBoxBesteItem.value) {
                            // Choosing the best market price discards any typed price. While it is
                            // selected, onValueChange ignores edits.
                            spotTradePrice.value = TextFieldValue("")
                        }
                    },
                )
            }

            UniversalSpacer(height = 12.dp)
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .border(0.5.dp, GreyBorderColor, RoundedCornerShape(12.dp))
                    .background(GreyToggleColor)
                    .padding(4.dp)

            ) {
                val priceTransformation = TextFieldTransformation(VisualTransformationState.Price)
                CustomBasicTextFieldWithPlaceHolder(
                    modifier = Modifier
                        .fillMaxWidth(0.8f)
                        .padding(12.dp)
                        .align(Alignment.CenterStart),
                    value = spotTradePrice,
                    onValueChange = {
                        // a typed price also recomputes the total (price * amount)
                        if (!checkBoxBesteItem.value) {
                            // A price may not begin with "."; such an edit, or one that fails the
                            // pattern, is dropped and the field keeps its previous text.
                            if (!it.text.startsWith("."))
                                if (it.text.matches(pattern)) {
                                    // Digits are stored in English form so that toBigDecimal below
                                    // can parse them. The cursor is placed at the end of the text.
                                    spotTradePrice.value =
                                        TextFieldValue(
                                            text = it.text.convertNumberToEnglish(),
                                            selection = TextRange(it.text.length)
                                        )
                                    // Clearing the price leaves fullPrice at its last computed
                                    // value.
                                    if (it.text.isNotEmpty()) {
                                        // An empty amount counts as "0", so toBigDecimal never
                                        // sees an empty string. For example, price "2.5" and
                                        // amount "4" give "10.0", and an empty amount gives a
                                        // total of 0.
                                        val price =
                                            spotTradePrice.value.text.ifEmpty { "0" }
                                        // This local val does not shadow the parameter inside its
                                        // own initializer, so amount.value here reads the amount
                                        // parameter.
                                        val amount =
                                            amount.value.text.ifEmpty { "0" }
                                        val productPriceDecimal =
                                            price.toBigDecimal() * amount.toBigDecimal()
                                        // toPlainString keeps exponent notation out of the field.
                                        // For example, 1E+3 is written as "1000".
                                        fullPrice.value =
                                            TextFieldValue(productPriceDecimal.toPlainString())
                                    }
                                }
                        }
                    },
                    placeholder = if (checkBoxBesteItem.value) {
                        "بهترین قیمت بازار انتخاب شده است"
                    } else {
                        "0".convertNumberToPersian()
                    },
                    visualTransformation = priceTransformation
                )
                // Only the exact string " تومان ", with its spaces, shows the toman label. Any
                // other toggle value shows tether.
                val marketName =
                    if (spotOrderTradeItemToggle.value != " تومان ") " تتر " else " تومان "
                Text(
                    text = marketName,
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .padding(0.dp, 0.dp, 20.dp, 0.dp),
                    color = GreyTextColor,
                    fontSize = 10.sp,
                    maxLines = 1
                )
            }
            UniversalSpacer()
            if (!checkBoxBesteItem.value){
                Text(
                    text = "در این حالت  قیمت ارز انتخابی، زیر «قیمت مشخص» بیاید ارز خریداری می\u200cشود",
                    modifier = Modifier.fillMaxWidth(),
                    color = PrimaryWarning,
                    fontSize = 11.sp
                )
                UniversalSpacer()
            }
        }
        val doYouWantTitlePrice =
            if (tradeTypeSelectedItem.value == "خرید") "رو چه سودی برات بفروشیم؟" else "چند درصد بالاتر برات بفروشم؟"
        Text(
            text = doYouWantTitlePrice,
            color = GreyTextColor
        )
        UniversalSpacer()
        DisplayProfitLossView(lossPercent, profitPercent, tradeTypeSelectedItem)
        UniversalSpacer()
        // The percentages are shown with Persian digits, and the wording depends on the trade
        // type.
        val doYouWantText =
            if (tradeTypeSelectedItem.value != "خرید") "در این حالت اگر قیمت فعلی بیشتر از ${profitPercent.value.toString().convertNumberToPersian()} درصد بالاتر رود یا بیشتر از ${lossPercent.value.toString().convertNumberToPersian()} درصد پایینتر بیاید ارز شما فروخته خواهد شد" else
                "در این حالت اگر بیشتر از ${profitPercent.value.toString().convertNumberToPersian()}درصد سود کرده باشید یا بیشتر از ${lossPercent.value.toString().convertNumberToPersian()}درصد زیان کرده باشید ارز شما به صورت خودکار فروخته خواهد شد."
        Text(
            text = doYouWantText,
            modifier = Modifier.fillMaxWidth(),
            color = PrimaryWarning,
            fontSize = 11.sp
        )
    }
}
