package com.lorrodex.ui.composables

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.github.eloyzone.jalalicalendar.DateConverter
import com.lorrodex.ui.theme.greyTextColor
import com.lorrodex.util.convertNumberToPersian

/**
 * Creates text view for displaying the jalali date and time of a withdrawal
 */
internal class CurrencyWithdrawDateText(
    private val date: String?
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // For "2023-05-10T14:30:00.123" the date part is "2023-05-10" and the time is "14:30:00",
        // with fractional seconds dropped. Without a T, both parts hold the whole string.
        val convertedDateString = date?.split("T")?.first()
        val convertedTimeString = date?.split("T")?.last()?.split(".")?.first()

        val dateComponents = convertedDateString?.split("-")

        val jalaliCalendar = DateConverter()

        // A null date falls back to 0/0/0. Any other value needs at least two dash-separated
        // integers, or get and toInt throw.
        val year = dateComponents?.first()?.toInt() ?: 0
        val month = dateComponents?.get(1)?.toInt() ?: 0
        val day = dateComponents?.last()?.toInt() ?: 0
        val outputDate = jalaliCalendar.gregorianToJalali(year, month, day).toString()
            .replace("-", "/")

        Text(
            text = " ${convertNumberToPersian(outputDate)} \n ${
                convertNumberToPersian(
                    convertedTimeString ?: "-"
                )
            } ",
            modifier = Modifier
                .padding(horizontal = 8.dp, vertical = 12.dp)
                .fillMaxWidth(0.25f),
            color = greyTextColor,
            fontSize = 12.sp,
            textAlign = TextAlign.Center
        )
    }
}
