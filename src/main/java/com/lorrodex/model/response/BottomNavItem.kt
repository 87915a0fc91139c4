/*
 * Pairs a bottom navigation label with its route string and Int icon; open for subclassing.
 */
package com.lorrodex.model.response

open class BottomNavItem(
    val name: String,
    val route: String,
    val icon: Int
)
