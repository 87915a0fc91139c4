/*
 * Renders the detail panes that open under history rows for orders, money withdrawals, currency
 * deposits and withdrawals, and internal transfers. Each pane is wrapped in AnimatedVisibility,
 * driven by a flag from the caller, so a row stays composed and only its details animate in and
 * out. Detail lines go through HistoryDetailLine, while row parts such as WithdrawDateText or
 * CurrencyTransferTxIdText are built from the record and invoked on the spot.
 */
package com.lorrodex.ui.composables

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lorrodex.R
import com.lorrodex.model.response.history.internal.Transfer
import com.lorrodex.model.response.history.order.Orders
import com.lorrodex.ui.theme.greyTextColor
import com.lorrodex.util.convertNumberToPersian
import com.lorrodex.util.handleDateInHistory
import com.lorrodex.util.toFormattedNumber
import com.lorrodex.model.response.history.currency.Bardasht as CurrencyBardasht
import com.lorrodex.model.response.history.currency.Variz as CurrencyVariz
import com.lorrodex.model.response.history.money.Bardasht as MoneyBardasht

/** One "title: value" line of an expanded history row. */
@Composable
private fun HistoryDetailLine(title: String, value: String?) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Text(text = title, color = greyTextColor, fontSize = 10.sp)
        // A null value shows as "-". Every value, the dash included, is passed through
        // convertNumberToPersian before display.
        Text(text = convertNumberToPersian(value ?: "-"), color = greyTextColor, fontSize = 10.sp)
    }
}

/** Date, unit price, fee and final amount of an order; open orders add their target price. */
@Composable
fun ExpandableOrderHistory(isExpanded: Boolean, order: Orders, selectedOrderType: String) {
    AnimatedVisibility(visible = isExpanded) {
        Column {
            // Joins the first part of handleDateInHistory's result with dateTime cut at its first
            // dot, so "12:30:45.123" becomes "12:30:45". A null dateTime leaves only a trailing
            // space.
            HistoryDetailLine("تاریخ", handleDateInHistory(order.date).first + " " + (order.dateTime?.split(".")?.first() ?: ""))
            // Unit price and fee use toFormattedNumber(4), and the final amount uses
            // toFormattedNumber(1). Any null shows as "-".
            HistoryDetailLine("قیمت واحد", order.priceCoin?.toFormattedNumber(4))
            HistoryDetailLine("کارمزد", order.karmozd?.toFormattedNumber(4))
            HistoryDetailLine("مبلغ نهایی", order.priceWithKarmozd?.toFormattedNumber(1))
            // The label must match the open-orders text exactly; on the done-orders toggle these
            // lines are skipped.
            if (selectedOrderType == "سفارشات باز") {
                HistoryDetailLine("قیمت هدف", order.targetPrice?.toFormattedNumber(4))
                // Profit and loss lines are left out entirely when null, unlike the target price,
                // which shows "-".
                order.benefit?.let { HistoryDetailLine("درصد سود", it.toString()) }
                order.loss?.let { HistoryDetailLine("درصد زیان", it.toString()) }
            }
        }
    }
}

@Composable
fun moneyWithdrawFirstPart(moneyWithdraw: MoneyBardasht) = WithdrawDateText(moneyWithdraw)()

/** Amount in toman over the card number. */
@Composable
fun moneyWithdrawSecondPart(moneyWithdraw: MoneyBardasht) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // A null amount is shown as 0 toman.
        Text(
            text = convertNumberToPersian((moneyWithdraw.amount ?: 0).toFormattedNumber(1)) + " تومان ",
            color = greyTextColor,
            fontSize = 12.sp
        )
        MoneyWithdrawCardText(moneyWithdraw)()
    }
}

/**
 * Keys the expand callback by the withdrawal's id as text. A null id becomes the string "null", so
 * several withdrawals without ids would share one key.
 */
fun expandClickAction(onExpandClicked: (String) -> Unit, moneyWithdraw: MoneyBardasht): () -> Unit =
    { onExpandClicked(moneyWithdraw.id.toString()) }

@Composable
fun moneyWithdrawArrow(rotationDegree: Float) {
    // The caller chooses rotationDegree; 0 leaves the down-arrow drawable as drawn.
    Icon(
        painter = painterResource(id = R.drawable.ic_arrow_down),
        contentDescription = "arrow down in order",
        modifier = Modifier.padding(end = 4.dp).rotate(rotationDegree),
        tint = Color.Unspecified
    )
}

@Composable
fun ExpandableMoneyWithdraw(expandedState: Boolean, moneyWithdraw: MoneyBardasht) {
    AnimatedVisibility(visible = expandedState) {
        Column {
            // Sheba number and transaction id fall back to "-" through HistoryDetailLine when
            // missing.
            HistoryDetailLine("شبا", moneyWithdraw.shebaNumber)
            HistoryDetailLine("شناسه تراکنش", moneyWithdraw.transactionId)
        }
    }
}

/** The deposit's tx id with a copy button. */
@Composable
fun ExpandableCurrencyTransfer(showExtraInfo: Boolean, item: CurrencyVariz?, context: Context) {
    // Read once outside the animated block and handed to the copy action together with the raw
    // item.
    val clipboardManager = LocalClipboardManager.current
    AnimatedVisibility(visible = showExtraInfo) {
        Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp), verticalAlignment = Alignment.CenterVertically) {
            CurrencyTransferTxIdText(item)()
            IconButton(onClick = CurrencyTransferCopyAction(clipboardManager, item, context)) {
                Icon(painterResource(id = R.drawable.ic_copy), contentDescription = "copy", tint = Color.Unspecified)
            }
        }
    }
}

/** The withdrawal's tx id with a copy button, and its memo. */
@Composable
fun ExpandableCurrencyWithdraw(isExpanded: Boolean, bardasht: CurrencyBardasht?, context: Context) {
    val clipboardManager = LocalClipboardManager.current
    AnimatedVisibility(visible = isExpanded) {
        Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // A null withdrawal is replaced by an empty CurrencyBardasht only for the tx-id
                // text. The copy action and the memo receive the nullable value as it is.
                CurrencyWithdrawTxIdText(bardasht ?: CurrencyBardasht())()
                IconButton(onClick = CurrencyWithdrawCopyAction(clipboardManager, bardasht, context)) {
                    Icon(painterResource(id = R.drawable.ic_copy), contentDescription = "copy", tint = Color.Unspecified)
                }
            }
            CurrencyWithdrawMemoText(bardasht)()
        }
    }
}

/** Date, amount and receiver's phone of an internal transfer. */
@Composable
fun ExpandableInternal(isExpanded: Boolean, transfer: Transfer) {
    AnimatedVisibility(visible = isExpanded) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            InternalHistoryDateLabel(transfer).Content()
            // A null amount shows as 0, and a null currency shows as nothing after the space.
            Text(
                text = convertNumberToPersian((transfer.amount ?: 0).toFormattedNumber(4)) + " " + (transfer.currency ?: ""),
                color = greyTextColor,
                fontSize = 12.sp
            )
            InternalTransferPhoneText(transfer)()
        }
    }
}
