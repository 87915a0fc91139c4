/*
 * Gives each navigation destination a fixed route string, the only data each object carries. There
 * is one singleton object per screen, so a when over Screens can be exhaustive. Five of the
 * objects share their names with QuickAccessState entries, but nothing here links the two.
 */
package com.lorrodex.util

sealed class Screens(val route: String){
    object Home: Screens(route = "home")
    object Reports: Screens(route = "reports")
    object Authentication: Screens(route = "authentication")
    object SignUp: Screens(route = "signUp")
    object Profile: Screens(route = "profile")
    object Trade: Screens(route = "trade")
    object Security: Screens(route = "Security")
    object Support: Screens(route = "support")
    object Search: Screens(route = "search")
    object Notification: Screens(route = "notification")
    object AssetList: Screens(route = "assetList")
    object AuthenticationResult: Screens(route = "authenticationResult")
    object InternalTransfer: Screens(route = "internalTransfer")
    object MoneyTransfer: Screens(route = "moneyTransfer")
    object MoneyWithdraw: Screens(route = "moneyWithdraw")
    object CurrencyTransfer: Screens(route = "currencyTransfer")
    object CurrencyWithdraw: Screens(route = "currencyWithdraw")
    object History: Screens(route = "history")
    object AddCard: Screens(route = "addCard")
    object TradeNotification: Screens(route = "tradeNotification")
}
