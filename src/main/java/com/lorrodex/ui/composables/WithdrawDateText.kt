/*
 * Renders the date and time of a Bardasht entry as one grey text block, with the date converted by
 * DateConverter to a Jalali date shown above the time.
 */
package com.lorrodex.ui.composables

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.github.eloyzone.jalalicalendar.DateConverter
import com.lorrodex.model.response.history.money.Bardasht
import com.lorrodex.ui.theme.greyTextColor
import com.lorrodex.util.convertNumberToPersian

internal class WithdrawDateText(
    private val bardasht: Bardasht,
) {
    @Composable
    operator fun invoke() {
        val dateList = bardasht.date?.split("T")
        val transferDay = dateList?.first()
        // The time is cut at the first dot, so "14:30:05.123" becomes "14:30:05".
        val transferTime = dateList?.last()?.split(".")?.first()
        // The first, second and last dash fields are passed as day, mother and year, with zero
        // when the date is null.
        val day = transferDay?.split("-")?.first()?.toInt() ?: 0
        val mother = transferDay?.split("-")?.get(1)?.toInt() ?: 0
        val year = transferDay?.split("-")?.last()?.toInt() ?: 0

        val dateConverter = DateConverter()
        val getJalali = dateConverter.gregorianToJalali(day, mother, year)
        val dateConvert = getJalali.toString().replace("-", "/")

        // The time falls back to "-" only when the date itself is null.
        Text(
            text = " ${convertNumberToPersian(dateConvert)} \n ${convertNumberToPersian(transferTime ?: "-")} ",
            modifier = Modifier
                .padding(horizontal = 8.dp, vertical = 12.dp),
            color = greyTextColor,
            fontSize = 12.sp
        )
    }
}
