/*
 * Runs the optional close callback if one is given, then always navigates to the AddCard route, so
 * closing happens before navigation.
 */
package com.lorrodex.ui.moneyWithdraw

import androidx.navigation.NavController
import com.lorrodex.util.Screens

internal class CloseAndNavigateAction(
        private val onCloseClicked: (() -> Unit)?,
        private val navController: NavController
) : () -> Unit {
    override fun invoke() {
        onCloseClicked?.invoke()
        navController.navigate(Screens.AddCard.route)
    }
}
