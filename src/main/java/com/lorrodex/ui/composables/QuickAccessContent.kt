/*
 * Decides what a quick-access tap shows: for a logged-out user it calls setFlag and navigates to
 * the SignUp route, but only while dialogUnLoggedUser is true; for a logged-in user it shows the
 * quick-access dialog with the shared item state.
 */
package com.lorrodex.ui.composables

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import com.lorrodex.util.QuickAccessState
import com.lorrodex.util.Screens
import com.lorrodex.util.dialogUnLoggedUser
import com.lorrodex.viewModel.quickAccess.QuickAccessViewModel

class QuickAccessContent(
    private val viewModel: QuickAccessViewModel,
    private val navController: NavController,
    private val quickItemState: MutableState<Pair<Boolean, QuickAccessState?>>,
) {
    @Composable
    fun Content(state: QuickAccessState) {
        if (!viewModel.isUserLoggedIn()) {
            if (dialogUnLoggedUser) {
                viewModel.setFlag()
                navController.navigate(Screens.SignUp.route)
            }
        } else {
            ShowQuickAccessDialog(quickItemState, state, navController, viewModel)
        }
    }
}
