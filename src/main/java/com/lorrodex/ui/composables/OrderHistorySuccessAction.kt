/*
 * Runs after a successful cancellation: it shows a short toast through the view model's appContext
 * and then leaves the current screen.
 */
package com.lorrodex.ui.composables

import android.widget.Toast
import androidx.navigation.NavHostController
import com.lorrodex.util.Screens
import com.lorrodex.viewModel.history.HistoryViewModel

class OrderHistorySuccessAction(
    val historyViewModel: HistoryViewModel,
    val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        Toast.makeText(
            historyViewModel.appContext,
            " لغو موفقیت آمیز بود",
            Toast.LENGTH_SHORT
        ).show()
        // Pops the current entry first, then pushes the History route on top.
        navController.popBackStack()
        navController.navigate(Screens.History.route)

    }
}
