/*
 * Renders one drawer entry, picked by index from the generated drawer items, and handles its
 * click. Every click first calls onItemClicked. Users who are not logged in are then sent to
 * sign-up. For logged-in users, a when on the item's drawer state picks the target: a screen
 * route, a history screen through navigateToHistory, or the exit sequence. Exit logs out through
 * the view model, shows a toast, finishes the activity and starts a fresh MainActivity. After the
 * entries at index 2 and 6, a divider framed by spacers is drawn.
 */
package com.lorrodex.ui.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import android.content.Intent
import android.widget.Toast
import com.lorrodex.model.response.DrawerCustomState
import com.lorrodex.model.response.DrawerItem
import com.lorrodex.model.response.generateDrawerItems
import com.lorrodex.ui.activities.MainActivity
import com.lorrodex.util.OrderHistoryType
import com.lorrodex.util.Screens
import com.lorrodex.util.navigateToHistory
import com.lorrodex.viewModel.main.MainViewModel

/**
 * index chooses both the drawer item and whether a divider follows it; activity is used only by
 * the exit branch, to log the user out and to be finished.
 */
@Composable
internal fun LazyItemScope.DrawerItemsContent(
    index: Int,
    mainViewModel: MainViewModel,
    onItemClicked: () -> Unit,
    navController: NavController,
    activity: MainActivity
) {
    // generateDrawerItems() is called on each composition of this item and indexed directly, so
    // index must lie within the range of the list it returns.
    DrawerItems(
        mainViewModel = mainViewModel,
        drawerItem = generateDrawerItems()[index],
        onDrawerItemClicked = { drawerItem: DrawerItem ->
            onItemClicked()
            if (!mainViewModel.isUserLoggedIn())
                navController.navigate(Screens.SignUp.route)
            else {
                // Reached only for logged-in users; each branch maps one drawer state to one
                // destination.
                when (drawerItem.drawerState) {
                    // If there is no current back stack entry, or its route is null, the safe-call
                    // chain stops and no navigation happens.
                    DrawerCustomState.HomeClicked -> {
                        // Navigate home only when the current destination is not already home
                        navController.currentBackStackEntry?.destination?.route?.let { route ->
                            route.takeUnless { route == Screens.Home.route }?.let {
                                navController.navigate(Screens.Home.route)
                            }
                        }
                    }

                    DrawerCustomState.ProfileClicked -> {
                        if (mainViewModel.isUserLoggedIn())
                            navController.navigate(Screens.Profile.route)
                        else
                            navController.navigate(Screens.SignUp.route)

                    }

                    DrawerCustomState.UserSecurityClicked -> {
                        if (mainViewModel.isUserLoggedIn())
                            navController.navigate(Screens.Security.route)
                        else
                            navController.navigate(Screens.SignUp.route)
                    }

                    // The four deposit and withdraw entries all open the history screen and differ
                    // only in the OrderHistoryType passed; for example, rial deposit uses
                    // OrderTransferMoney and crypto withdraw uses OrderWithdrawCurrency.
                    DrawerCustomState.RialDepositClicked -> {
                        navController.navigateToHistory(OrderHistoryType.OrderTransferMoney)
                    }

                    DrawerCustomState.RialWithdrawClicked -> {
                        navController.navigateToHistory(OrderHistoryType.OrderWithdrawMoney)
                    }

                    DrawerCustomState.CryptoDepositClicked -> {
                        navController.navigateToHistory(OrderHistoryType.OrderTransferCurrency)
                    }

                    DrawerCustomState.CryptoWithdrawClicked -> {
                        navController.navigateToHistory(OrderHistoryType.OrderWithdrawCurrency)
                    }

                    DrawerCustomState.AssetListClicked -> {
                        navController.navigate(Screens.AssetList.route)
                    }

                    DrawerCustomState.AuthenticationClicked -> {
                        if (mainViewModel.isUserLoggedIn())
                            navController.navigate(Screens.AuthenticationResult.route)
                        else
                            navController.navigate(Screens.SignUp.route)
                    }

                    DrawerCustomState.HistoryClicked -> {
                        navController.navigateToHistory(OrderHistoryType.OrderHistory)
                    }

                    // The context comes from the view model rather than the activity, because the
                    // activity is finished before the restart and the toast and new start still
                    // need a context.
                    DrawerCustomState.ExitClicked -> {
                        if (mainViewModel.isUserLoggedIn()) {
                            val context = mainViewModel.appContext
                            mainViewModel.logoutApiCall()
                            mainViewModel.logUserOut(activity)
                            Toast.makeText(
                                context, "از حساب کاربری خود خارج شدید!",
                                Toast.LENGTH_LONG
                            ).show()
                            // Restart the main activity in a new task
                            activity.finish()
                            // FLAG_ACTIVITY_NEW_TASK lets the start go through a context that may
                            // not be an Activity, here after the current activity has already been
                            // finished.
                            context.startActivity(
                                Intent(
                                    context, MainActivity::class.java
                                ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            )
                        } else {
                            navController.navigate(Screens.SignUp.route)
                        }
                    }

                }
            }
        },
    )
    // A divider is drawn only after the entries at index 2 and 6, splitting the drawer into
    // groups.
    if (index == 2 || index == 6) {
        UniversalSpacer()
        // A full-width white line, 0.5dp high.
        Spacer(modifier = Modifier
            .fillMaxWidth()
            .height(0.5.dp)
            .background(Color.White)
            .padding(start = 64.dp, top = 24.dp, bottom = 24.dp)
        )
        UniversalSpacer()
    }
}
