/*
 * Defines the bottom bar's five tabs as objects of a sealed class, each tying a Persian label to
 * the route of the matching Screens entry and a drawable.
 */
package com.lorrodex.util

import com.lorrodex.R
import com.lorrodex.model.response.BottomNavItem

sealed class BottomNavigation(name: String, route: String, icon: Int) : BottomNavItem(name, route, icon) {
    object Home : BottomNavigation("خانه", Screens.Home.route, R.drawable.ic_bottom_navigation_home)
    object Trade : BottomNavigation("معامله", Screens.Trade.route, R.drawable.ic_bottom_navigation_trade)
    object Reports : BottomNavigation("گزارشات", Screens.Reports.route, R.drawable.ic_bottom_navigation_report)
    object Profile : BottomNavigation("پروفایل", Screens.Profile.route, R.drawable.ic_profile)
    object Support : BottomNavigation("پشتیبانی", Screens.Support.route, R.drawable.baseline_chat_24)
}

/**
 * A getter, so every read calls getListOfBottomNavigation() again.
 */
val listOfBottomNavigation: List<BottomNavItem> get() = getListOfBottomNavigation()
