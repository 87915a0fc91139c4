package com.lorrodex.ui.composables

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lorrodex.ui.theme.GreyTextColor
import com.lorrodex.util.convertNumberToPersian

// Date and hour of a money transfer, shown in Persian digits
internal fun moneyTransferDateHourText(
    newDate: String,
    hour: String
): @Composable () -> Unit = {
    Text(
        text = " " + convertNumberToPersian(newDate) + " \n " + convertNumberToPersian(hour) + " ",
        modifier = Modifier
            .padding(horizontal = 8.dp, vertical = 12.dp)
            .fillMaxWidth(0.17f),
        color = GreyTextColor,
        fontSize = 12.sp
    )
}
