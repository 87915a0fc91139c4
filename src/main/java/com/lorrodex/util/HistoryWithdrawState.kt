/*
 * Closed set of four withdrawal history states, adding Processing to those of HistoryState.
 */
package com.lorrodex.util

sealed class HistoryWithdrawState {
    object Waiting : HistoryWithdrawState()
    object Accept : HistoryWithdrawState()
    object Processing : HistoryWithdrawState()
    object Reject : HistoryWithdrawState()
}
