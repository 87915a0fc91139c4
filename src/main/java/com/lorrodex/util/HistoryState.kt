/*
 * Closed set of three history entry states, so when checks can be exhaustive.
 */
package com.lorrodex.util

sealed class HistoryState {
    object Accept : HistoryState()
    object Waiting : HistoryState()
    object Reject : HistoryState()
}
