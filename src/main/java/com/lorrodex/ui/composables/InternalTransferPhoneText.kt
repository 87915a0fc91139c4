/*
 * Shows the receiver phone of an internal transfer in small grey text, with its digits passed
 * through convertNumberToPersian.
 */
package com.lorrodex.ui.composables

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.lorrodex.model.response.history.internal.Transfer
import com.lorrodex.ui.theme.greyTextColor
import com.lorrodex.util.convertNumberToPersian

class InternalTransferPhoneText(
    private val order: Transfer
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // A null phone becomes an empty string before conversion.
        val phone = order.reciverPhone
        Text(
            text = convertNumberToPersian(phone ?: ""),
            color = greyTextColor,
            fontSize = 10.sp
        )
    }
}
