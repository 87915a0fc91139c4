package com.lorrodex.ui.composables

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lorrodex.util.handleDateInHistory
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
        // with fractional seconds dropped. A date that does not parse (empty, for one) shows "-".
        val (outputDate, convertedTimeString) = handleDateInHistory(date)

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
