/*
 * A closed set of singleton home-list filters, so a when over it needs no else branch.
 */
package com.lorrodex.ui.home

sealed class HomeFilterState {
    object All : HomeFilterState()
    object Lorich : HomeFilterState()
    object Favorite : HomeFilterState()
    object Profitable : HomeFilterState()
    object Loss : HomeFilterState()
    object Cheapest : HomeFilterState()
    object Expensive : HomeFilterState()
}
