/*
 * Click handler that, for a logged-in user, clears the transfer flag and opens the quick-access
 * item as a currency withdraw; otherwise it navigates to sign-up.
 */
package com.lorrodex.ui.composables

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import com.lorrodex.util.QuickAccessState
import com.lorrodex.util.Screens

internal class ExpandableContentWithdrawClick(
    val isUserLoggedIn: Boolean,
    val isTransferClicked: MutableState<Boolean>,
    val quickItemState: MutableState<Pair<Boolean, QuickAccessState?>>,
    val navController: NavController
) : Function0<Unit> {
    override operator fun invoke() {
        if (isUserLoggedIn) {
            // false here marks withdraw mode, the opposite of the transfer handler, which sets
            // this shared flag to true.
            isTransferClicked.value = false
            quickItemState.value = Pair(
                true, QuickAccessState.CurrencyWithdraw
            )
        } else {
            navController.navigate(Screens.SignUp.route)
        }
    }
}
