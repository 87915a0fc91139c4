/*
 * Click handler that, for a logged-in user, raises the transfer flag and opens the quick-access
 * item as a currency transfer; otherwise it navigates to sign-up.
 */
package com.lorrodex.ui.composables

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import com.lorrodex.util.QuickAccessState
import com.lorrodex.util.Screens

internal class ExpandableContentTransferClick(
    val isUserLoggedIn: Boolean,
    val isTransferClicked: MutableState<Boolean>,
    val quickItemState: MutableState<Pair<Boolean, QuickAccessState?>>,
    val navController: NavController
) : Function0<Unit> {
    override operator fun invoke() {
        // isUserLoggedIn is captured when the handler is built, so a later login or logout is not
        // seen until a new handler is created.
        if (isUserLoggedIn) {
            isTransferClicked.value = true
            quickItemState.value = Pair(
                true, QuickAccessState.CurrencyTransfer
            )
        } else {
            navController.navigate(Screens.SignUp.route)
        }
    }
}
