package com.lorrodex.model.response

/**
 * Data class equality compares title, icon and drawerState; icon takes a drawable resource id.
 */
data class DrawerItem(val title: String, val icon: Int, val drawerState: DrawerCustomState)
