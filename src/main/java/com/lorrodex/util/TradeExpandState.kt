package com.lorrodex.util

/**
 * Marks which trade list view is expanded: all, favorites or search.
 */
sealed class TradeExpandState {
    object All : TradeExpandState()
    object Favorites : TradeExpandState()
    object Search : TradeExpandState()
}
