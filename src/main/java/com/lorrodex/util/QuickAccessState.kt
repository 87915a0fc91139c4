/*
 * Pairs each quick-access action with the title text and drawable icon it shows. Both deposit
 * entries share one icon, and both withdrawals share another. The enum keeps declaration order for
 * ordinal and values().
 */
package com.lorrodex.util

import com.lorrodex.R

enum class QuickAccessState(
    val title: String,
    val icon: Int,
) {

    InternalTransfer(
        title = "انتقال داخلی",
        icon = R.drawable.ic_transfer_colored
    ),
    MoneyTransfer(
        title = "واریز تومانی",
        icon = R.drawable.ic_deposite_colored
    ),
    MoneyWithdraw(
        title = "برداشت تومانی",
        icon = R.drawable.ic_withdraw_colored
    ),
    CurrencyTransfer(
        title = "واریز ارز",
        icon = R.drawable.ic_deposite_colored
    ),
    CurrencyWithdraw(
        title = "برداشت ارز",
        icon = R.drawable.ic_withdraw_colored
    )
}
