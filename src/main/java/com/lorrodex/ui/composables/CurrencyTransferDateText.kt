/*
 * Renders the date cell of a transfer history row. The row's date string goes through
 * handleDateInHistory, and the two parts of the returned pair are shown on two lines, each passed
 * through convertNumberToPersian.
 */
package com.lorrodex.ui.composables

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lorrodex.model.response.history.currency.Variz
import com.lorrodex.ui.theme.greyTextColor
import com.lorrodex.util.convertNumberToPersian
import com.lorrodex.util.handleDateInHistory

class CurrencyTransferDateText(
    private val variz: Variz?
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Falls back to the creation time when no date is set
        val dateString = variz?.let { it.date ?: it.createdAt }

        // When variz is null, handleDateInHistory receives null.
        val date = handleDateInHistory(dateString)
        // Each part is wrapped in spaces and split by a newline, so a pair (a, b) yields " a \n b
        // ".
        val text = " " + convertNumberToPersian(date.first) + " \n " + convertNumberToPersian(date.second) + " "
        // Horizontal padding is 8dp and vertical padding is 12dp; the text then takes 0.2 of the
        // remaining max width.
        val modifier = Modifier
            .padding(8.dp, 12.dp)
            .fillMaxWidth(0.2f)

        Text(
            text = text,
            modifier = modifier,
            color = greyTextColor,
            fontSize = 12.sp,
            textAlign = TextAlign.Center
        )

    }
}
