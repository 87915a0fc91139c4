/*
 * Formats a transfer's timestamp as a Jalali date on one line and the time without fractional
 * seconds on the next, both in Persian digits and small grey text. The raw string is split into
 * date and time parts, the date numbers are converted, and "-" stands in for a missing time.
 */
package com.lorrodex.ui.composables

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.github.eloyzone.jalalicalendar.DateConverter
import com.lorrodex.model.response.history.internal.Transfer
import com.lorrodex.ui.theme.GreyTextColor
import com.lorrodex.util.convertNumberToPersian

internal class InternalHistoryDateLabel internal constructor(
    private val transfer: Transfer,
) {
    @Composable
    fun Content() {
        val date = transfer.date
        // Splitting on "T" gives the date before it and the time after it; without a "T", both
        // values are the whole string.
        val dateWithoutTime = date?.split("T")?.first()
        val time = date?.split("T")?.last()
        // Drops fractional seconds, so "10:15:30.123" becomes "10:15:30".
        val timeWithoutMilliseconds = time?.split(".")?.first()
        val dateSplit =
            dateWithoutTime?.split("-")
        val dateConverter = DateConverter()
        // Expects year, month and day as dash-separated numbers. A null date passes zeros, and
        // non-numeric or missing parts make toInt or get throw.
        val jalaliDate =
            dateConverter.gregorianToJalali(
                dateSplit?.first()?.toInt() ?: 0,
                dateSplit?.get(1)?.toInt() ?: 0,
                dateSplit?.last()?.toInt() ?: 0,
            ).toString()
        // Any "-" in the converted date's text becomes "/", and the newline puts the time under
        // the date.
        val fullDate = " ${
            convertNumberToPersian(jalaliDate.replace("-", "/"))
        } \n ${convertNumberToPersian(timeWithoutMilliseconds ?: "-")} "
        Text(
            text = fullDate,
            modifier =
                Modifier
                    .padding(
                        horizontal = 8.dp,
                        vertical = 12.dp,
                    ),
            color = GreyTextColor,
            fontSize = 12.sp,
        )
    }
}
