package com.lorrodex.util

/**
 * The six history lists. An enum, so it can be passed through a SavedStateHandle.
 */
enum class OrderHistoryType {
    OrderHistory,
    OrderTransferCurrency,
    OrderTransferMoney,
    OrderWithdrawCurrency,
    OrderWithdrawMoney,
    InternalTransfer
}
