/*
 * Lists the navigation drawer's selectable entries as a sealed hierarchy of singleton objects, one
 * per menu action, so a when over them can cover each case.
 */
package com.lorrodex.model.response

/**
 * The objects carry no data, so identity alone tells which entry was picked.
 */
sealed class DrawerCustomState {

    object HomeClicked : DrawerCustomState()
    object HistoryClicked : DrawerCustomState()
    object AssetListClicked : DrawerCustomState()
    object RialDepositClicked : DrawerCustomState()
    object RialWithdrawClicked : DrawerCustomState()
    object CryptoDepositClicked : DrawerCustomState()
    object CryptoWithdrawClicked : DrawerCustomState()
    object AuthenticationClicked : DrawerCustomState()
    object UserSecurityClicked : DrawerCustomState()
    object ProfileClicked : DrawerCustomState()
    object ExitClicked : DrawerCustomState()

}
