/*
 * Renders one row of a money-transfer history list. The entry at the given index has its date
 * string split into day, month and year, which DateConverter turns into a Jalali date shown with
 * the time. The amount and the cartNumber are passed through convertNumberToPersian and laid out
 * beside it. Both the date block and the amount block are forced into left-to-right layout, and a
 * thin separator follows every row except the last.
 */
package com.lorrodex.ui.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.github.eloyzone.jalalicalendar.DateConverter
import com.lorrodex.model.response.history.money.Variz
import com.lorrodex.ui.theme.greyTextColor
import com.lorrodex.ui.theme.whitePrimary
import com.lorrodex.util.convertNumberToPersian
import com.lorrodex.util.toFormattedNumber

/**
 * Holds the whole list so that each invocation can pick its own entry and also tell whether that
 * entry is the last one.
 */
internal class MoneyTransferItem(private val list: List<Variz?>) {

    /**
     * Called as item(scope, index) from a lazy list; index must lie within list, or list[index]
     * throws.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // A null entry is replaced with a default-constructed Variz, so the row still renders
        // instead of failing.
        val item = list[index] ?: Variz()
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(whitePrimary)
                .wrapContentHeight(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // -------------------------- transfer date ---------------------
            val dateList = item.date?.split("T")
            // Without a "T" in the date, first and last are the same element, so transferTime
            // repeats the whole date string.
            val transferDay = dateList?.first()
            val transferTime = dateList?.last()
            // The first dash field is taken as day, the second as month and the last as year, so
            // "10-05-2023T..." gives 10, 5 and 2023. A null date gives zeros, a non-numeric field
            // makes toInt throw, and a day part without a dash makes get(1) throw.
            val day = transferDay?.split("-")?.first()?.toInt() ?: 0
            val month = transferDay?.split("-")?.get(1)?.toInt() ?: 0
            val year = transferDay?.split("-")?.last()?.toInt() ?: 0

            val dateConverter = DateConverter()
            val getJalali = dateConverter.gregorianToJalali(day, month, year)
            // Dashes in the converter's string form become slashes for display.
            val dateConvert = getJalali.toString().replace("-", "/")

            // reverse layout
            CompositionLocalProvider(
                LocalLayoutDirection provides LayoutDirection.Ltr
            ) {
                // The composable built by moneyTransferDateHourText is invoked right away, and a
                // missing time is passed as an empty string.
                moneyTransferDateHourText(dateConvert, transferTime ?: "")()
            }

            // ---------------- price ----------------------
            CompositionLocalProvider(
                LocalLayoutDirection provides LayoutDirection.Ltr
            ) {
                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = " تومان ",
                        color = greyTextColor,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier
                    )
                    // A null amount is formatted and shown as zero.
                    val valueConvert = convertNumberToPersian(
                        (item.amount ?: 0).toFormattedNumber(1)
                    )
                    Text(
                        text = valueConvert,
                        color = greyTextColor,
                        fontSize = 12.sp,
                        modifier = Modifier
                    )
                }
                val cartNumber = convertNumberToPersian(item.cartNumber)
                Text(
                    text = cartNumber,
                    color = greyTextColor,
                    fontSize = 12.sp,
                    textAlign = TextAlign.End,
                    modifier = Modifier
                )
            }
        }
        // With three items, indices 0 and 1 get a separator and index 2 does not.
        if (list.size != index + 1) {
            UniversalSpacer(
                color = greyTextColor,
                height = 0.5.dp,
            )
        }
    }
}
