/*
 * Builds the navigation drawer's menu as a fixed list of entries. Each entry pairs a Persian label
 * and a drawable with the DrawerCustomState that names it.
 */
package com.lorrodex.model.response

import com.lorrodex.R

/**
 * Links a display title and an icon to the state value that tells handlers which entry this is.
 */
data class DrawerItem(val title: String, val icon: Int, val drawerState: DrawerCustomState)

 /**
  * Builds a new list on every call, in a fixed order. Both deposit entries share one icon, both
  * withdraw entries share another, and the two identity and security entries share a third.
  */
 fun generateDrawerItems(): List<DrawerItem> {
    return listOf(
        DrawerItem("صفحه اصلی", R.drawable.ic_bottom_navigation_home, DrawerCustomState.HomeClicked),
        DrawerItem("تاریخچه سفارشات", R.drawable.ic_history_order, DrawerCustomState.HistoryClicked),
        DrawerItem("لیست دارایی", R.drawable.ic_bottom_navigation_report, DrawerCustomState.AssetListClicked),
        DrawerItem("لیست واریز تومانی", R.drawable.ic_withdraw, DrawerCustomState.RialDepositClicked),
        DrawerItem("لیست برداشت تومانی", R.drawable.ic_transfer, DrawerCustomState.RialWithdrawClicked),
        DrawerItem("لیست واریز ارز", R.drawable.ic_withdraw, DrawerCustomState.CryptoDepositClicked),
        DrawerItem("لیست برداشت ارز", R.drawable.ic_transfer, DrawerCustomState.CryptoWithdrawClicked),
        DrawerItem("احراز هویت", R.drawable.ic_auth, DrawerCustomState.AuthenticationClicked),
        DrawerItem("امنیت حساب", R.drawable.ic_auth, DrawerCustomState.UserSecurityClicked),
        DrawerItem("حساب کاربری", R.drawable.ic_profile_white, DrawerCustomState.ProfileClicked),
        DrawerItem("خروج", R.drawable.ic_logout, DrawerCustomState.ExitClicked)

    )
}
