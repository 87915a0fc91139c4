/*
 * Builds the app's navigation graph. It is a NavHost that maps each Screens route to one screen
 * composable and starts at Home. Every view model is fetched once at the top of MainNavigation
 * through hiltViewModel, so it belongs to the ViewModelStoreOwner that is current where
 * MainNavigation is called rather than to each back-stack entry. Screens handed the same instance
 * therefore share its state across navigation. The caller supplies navController, scaffoldState
 * and activity, and they are passed only to the screens whose signatures take them.
 */
package com.lorrodex.util

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.lorrodex.ui.activities.MainActivity
import com.lorrodex.ui.addCard.AddCartScreen
import com.lorrodex.ui.assetList.AssetListScreen
import com.lorrodex.ui.authPage.AuthenticationResultScreen
import com.lorrodex.ui.authPage.AuthenticationScreen
import com.lorrodex.ui.currencyTransfer.CurrencyTransferScreen
import com.lorrodex.ui.currencyWithdraw.CurrencyWithdrawScreen
import com.lorrodex.ui.history.HistoryScreen
import com.lorrodex.ui.home.HomeScreen
import com.lorrodex.ui.internalTransfer.InternalTransferScreen
import com.lorrodex.ui.moneyTrasnfer.MoneyTransferScreen
import com.lorrodex.ui.moneyWithdraw.MoneyWithdrawScreen
import com.lorrodex.ui.notification.NotificationScreen
import com.lorrodex.ui.profile.ProfileScreen
import com.lorrodex.ui.report.ReportScreen
import com.lorrodex.ui.search.SearchScreen
import com.lorrodex.ui.security.SecurityScreen
import com.lorrodex.ui.signUp.SignUpScreen
import com.lorrodex.ui.support.SupportScreen
import com.lorrodex.ui.trade.TradeScreen
import com.lorrodex.ui.tradeNotification.TradeNotificationScreen
import com.lorrodex.viewModel.assetList.AssetListViewModel
import com.lorrodex.viewModel.auth.AuthenticationViewModel
import com.lorrodex.viewModel.history.HistoryViewModel
import com.lorrodex.viewModel.home.HomeViewModel
import com.lorrodex.viewModel.notification.NotificationViewModel
import com.lorrodex.viewModel.profile.ProfileViewModel
import com.lorrodex.viewModel.quickAccess.QuickAccessViewModel
import com.lorrodex.viewModel.security.SecurityViewModel
import com.lorrodex.viewModel.signUp.SignUpViewModel
import com.lorrodex.viewModel.trade.TradeViewModel
import com.lorrodex.viewModel.tradeNotification.TradeNotificationViewModel

@Composable
fun MainNavigation(
    navController: NavHostController,
    scaffoldState: ScaffoldState,
    paddingValues: PaddingValues,
    activity: MainActivity
) {

    // These are obtained outside the composable destinations, so one instance per type outlives
    // moving between routes; homeViewModel, for example, is shared by Home, Search and Reports.
    val homeViewModel: HomeViewModel = hiltViewModel()
    val tradeViewModel: TradeViewModel = hiltViewModel()
    val notificationViewModel: NotificationViewModel = hiltViewModel()

    // The same authenticationViewModel goes to Authentication, AuthenticationResult and AddCard,
    // which lets the result screen read state left by the authentication screen.
    val authenticationViewModel: AuthenticationViewModel = hiltViewModel()

    val signUpViewModel: SignUpViewModel = hiltViewModel()

    val profileViewModel: ProfileViewModel = hiltViewModel()
    val assetListViewModel: AssetListViewModel = hiltViewModel()
    // quickAccessViewModel is the most widely shared instance. It is passed to Home, Search,
    // MoneyTransfer, MoneyWithdraw, AssetList, CurrencyTransfer, CurrencyWithdraw and
    // InternalTransfer.
    val quickAccessViewModel: QuickAccessViewModel = hiltViewModel()
    val tradeNotificationViewModel: TradeNotificationViewModel = hiltViewModel()
    val historyViewModel: HistoryViewModel = hiltViewModel()
    val securityViewModel: SecurityViewModel = hiltViewModel()

    // Home is the first destination composed when the graph is created.
    val startDest = Screens.Home.route


    // Only half of the scaffold's bottom padding is applied, so a 56.dp bottom inset becomes
    // 28.dp; top and side padding are not applied here.
    NavHost(
        navController = navController,
        modifier = Modifier
            .padding(
                bottom = paddingValues.calculateBottomPadding() / 2
            ),
        startDestination = startDest
    ) {
        // No destination declares route arguments, so data moves between screens through the
        // shared view models rather than through the route.
        composable(Screens.Home.route) {
            HomeScreen(
                navController,
                scaffoldState,
                viewModel = homeViewModel,
                quickAccessViewModel = quickAccessViewModel
            )
        }
        composable(Screens.Trade.route) {
            TradeScreen(navController, tradeViewModel)
        }
        composable(Screens.Search.route) {
            SearchScreen(navController, homeViewModel, quickAccessViewModel)
        }
        composable(Screens.Profile.route) {
            ProfileScreen(navController, profileViewModel)
        }
        // SupportScreen gets no navController or view model, so it cannot navigate or share state
        // through this graph.
        composable(Screens.Support.route) {
            SupportScreen()
        }
        composable(Screens.Reports.route) {
            ReportScreen(navController, scaffoldState, homeViewModel)
        }
        composable(Screens.Notification.route) {
            NotificationScreen(notificationViewModel, navController)
        }

        composable(Screens.Authentication.route) {
            AuthenticationScreen(navController, authenticationViewModel)
        }
        composable(Screens.AuthenticationResult.route) {
            AuthenticationResultScreen(navController, authenticationViewModel)
        }
        // SignUp is the only destination given the activity instance.
        composable(Screens.SignUp.route) {
            SignUpScreen(navController, signUpViewModel, activity)
        }
        composable(Screens.MoneyTransfer.route) {
            MoneyTransferScreen(quickAccessViewModel, navController)
        }
        composable(Screens.MoneyWithdraw.route) {
            MoneyWithdrawScreen(quickAccessViewModel, navController)
        }
        composable(Screens.AddCard.route) {
            AddCartScreen(authenticationViewModel, navController)
        }
        composable(Screens.AssetList.route) {
            AssetListScreen(assetListViewModel, quickAccessViewModel, navController)
        }
        // The currency transfer and withdraw screens receive quickAccessViewModel but no
        // navController, so this graph gives them no way to navigate.
        composable(Screens.CurrencyTransfer.route) {
            CurrencyTransferScreen(quickAccessViewModel)
        }
        composable(Screens.CurrencyWithdraw.route) {
            CurrencyWithdrawScreen(quickAccessViewModel)
        }
        composable(Screens.TradeNotification.route) {
            TradeNotificationScreen(navController, tradeNotificationViewModel)
        }
        composable(Screens.InternalTransfer.route) {
            InternalTransferScreen(navController, quickAccessViewModel)
        }
        composable(Screens.History.route) {
            HistoryScreen(navController, historyViewModel)
        }

        // securityViewModel is used only by this destination, yet it is still created when
        // MainNavigation is first composed, along with every other view model.
        composable(Screens.Security.route) {
            SecurityScreen(navController, securityViewModel)
        }
    }
}
