/*
 * Shows the card number of a money withdrawal in small grey text, applying formatToBankCard first
 * and then convertNumberToPersian.
 */
package com.lorrodex.ui.composables

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.lorrodex.model.response.history.money.Bardasht
import com.lorrodex.ui.theme.greyTextColor
import com.lorrodex.util.convertNumberToPersian
import com.lorrodex.util.formatToBankCard

class MoneyWithdrawCardText(
    private val order: Bardasht
) : @Composable () -> Unit{
    @Composable
    override fun invoke() {
       // A null cartNumber skips formatting and passes null to convertNumberToPersian.
       val cart = order.cartNumber
        Text(
            text = convertNumberToPersian(cart?.formatToBankCard()),
            color = greyTextColor,
            fontSize = 10.sp
        )
    }
}
