/*
 * Builds the home screen as a single scrolling list whose sections come from HomeViewModel state
 * flows, plus a top-level toggle that lets other code force the screen to recompose. HomeScreen
 * collects the upper view and the coin list, fetches data once per view model unless coins are
 * already loaded, and keeps its own copy of the displayed coins. That copy changes only when the
 * filter tab bar reports a state, combined with the toman/tether toggle through handleCoinList.
 * Pages that need a session are reached through handleLoggedUserClickedOnIntensivePages, which
 * sends guests to sign up.
 */
package com.lorrodex.ui.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import com.lorrodex.ui.composables.DisplayProgressbar
import com.lorrodex.ui.composables.DisplayTetherAndTomanTrade
import com.lorrodex.ui.composables.EmptyScopeAction
import com.lorrodex.ui.composables.SetUpHomeCoinsList
import com.lorrodex.ui.composables.SetUpHomeTopBar
import com.lorrodex.ui.composables.SetupHomeFilterTabBarForCoinList
import com.lorrodex.ui.composables.SetupHomeNotificationWithAnimation
import com.lorrodex.ui.composables.SetupHomePager
import com.lorrodex.ui.composables.SetupHomeQuickAccess
import com.lorrodex.ui.composables.SetupSearchView
import com.lorrodex.ui.composables.UniversalSpacer
import com.lorrodex.ui.composables.UniversalToggleBtnV2
import com.lorrodex.ui.theme.backGroundGreyPrimary
import com.lorrodex.ui.theme.greyPrimary
import com.lorrodex.util.Screens
import com.lorrodex.util.extractFirstPartOfTheSymbolName
import com.lorrodex.util.handleCoinList
import com.lorrodex.util.navigateToTrade
import com.lorrodex.viewModel.home.HomeViewModel
import com.lorrodex.viewModel.quickAccess.QuickAccessViewModel

import kotlinx.coroutines.launch

/**
 * Process-wide state shared by every HomeScreen; HomeScreen reads its value as a LaunchedEffect
 * key, so that read subscribes the composable and every flip recomposes it.
 */
val homeRecomposeToggleState = mutableStateOf(false)

/**
 * Each call inverts the flag, so two quick calls still produce two changes and two recompositions.
 */
fun manualRecomposeHome() {
    homeRecomposeToggleState.value = !homeRecomposeToggleState.value
}

@Composable
fun HomeScreen(
    navController: NavController,
    scaffoldState: ScaffoldState,
    viewModel: HomeViewModel,
    quickAccessViewModel: QuickAccessViewModel
) {

    // Flipped to true only after the fetch calls in the effect below, then handed to the filter
    // tab bar.
    val filterListOfCoinState = remember {
        mutableStateOf(false)
    }
    val hasNotSeenTutorial = remember {
        mutableStateOf(false)
    }


    //getting the key from args
    val arguments = navController.currentBackStackEntry?.arguments
    val id = arguments?.getString("id")

    val coroutineScope = rememberCoroutineScope()

    // Holds a pair: first feeds the notification banner and second feeds the pager.
    val currentFlow = viewModel.homeUpperView.collectAsState()
    val coinList = viewModel.coinLowerList.collectAsState()


    // Keyed on the view model, so it runs once per view model instance entering composition, not
    // on every recomposition.
    LaunchedEffect(key1 = viewModel) {
        // Skips refetching only when a fetch was already started and the pulled list is non-empty,
        // e.g. when coming back to home; an empty or null list always triggers the calls again.
        if (viewModel.callingForCoins) {
            if (coinList.value.pull.isNullOrEmpty().not()) {
                return@LaunchedEffect
            }
        }
        //call apis
        viewModel.getHomeUpperDetail()
        viewModel.getHomeLowerDetail()
        viewModel.getFavorites()

        filterListOfCoinState.value = true
    }

    //these commands necessary to recompose home screen ******
    LaunchedEffect(key1 = homeRecomposeToggleState.value, block = EmptyScopeAction())

    // Runs after every successful recomposition; the value is read and discarded.
    SideEffect {
        viewModel.userAsset //also recompose
    }
    //*******

    val showShimmer = viewModel.showShimmer.collectAsState()
    val showLoading = viewModel.showProgressBar.collectAsState()

    // Drawn only while the flow is true and outside the Column, so it does not occupy a list slot.
    if (showLoading.value) {
        DisplayProgressbar(showLoading)
    }

    // Initialised from the pulled list at first composition only; later emissions of coinList do
    // not update it until the filter callback writes a new list.
    val listOfCoins =
        remember {
            mutableStateOf(coinList.value.pull)
        }

    // Starts on the toman label; the toggle writes into it, and the value is shared with
    // handleCoinList and each coin row.
    val tomanOrTether = remember {
        mutableStateOf(" تومان ")
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(backGroundGreyPrimary),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Remembered so scroll position survives recompositions such as those from
        // manualRecomposeHome.
        val listState = rememberLazyListState()
        // Items are emitted in a fixed order: header block, shimmer cards or the empty-list item,
        // coin rows, then the footer.
        LazyColumn(
            state = listState,
            content = {
                item {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        SetUpHomeTopBar(viewModel, {
                            // DrawerState.open is a suspend function, so it is launched in the
                            // composition-bound scope rather than called from the click lambda.
                            coroutineScope.launch {
                                scaffoldState.drawerState.open()
                            }
                        },
                            { navController.navigate(Screens.Search.route) },
                            {
                                // Notification and profile are gated by login; the search action
                                // navigates directly.
                                handleLoggedUserClickedOnIntensivePages(
                                    viewModel.isUserLoggedIn, Screens.Notification.route, navController
                                )
                            },
                            {
                                handleLoggedUserClickedOnIntensivePages(
                                    viewModel.isUserLoggedIn, Screens.Profile.route, navController
                                )
                            }, navController
                        )
                        //start show pager
                        SetupHomePager(currentFlow.value.second)
                        //end pager
                        UniversalSpacer()
                        SetupHomeNotificationWithAnimation(currentFlow.value.first)
                        UniversalSpacer()
                        UniversalSpacer(color = greyPrimary, height = 0.5.dp)
                        SetupHomeQuickAccess(navController, quickAccessViewModel)
                        UniversalSpacer()

                        DisplayTetherAndTomanTrade(viewModel, navController, quickAccessViewModel)
                        UniversalSpacer(height = 10.dp)
                        SetupSearchView { navController.navigate(Screens.Search.route) }
                        UniversalSpacer(color = Color.White)
                        //show coin selector section
                        UniversalToggleBtnV2(
                            modifier = Modifier.align(Alignment.CenterHorizontally),
                            toggleIsTowardsTomanText = " تومان ",
                            toggleIsTowardsTetherText = " تتر ",
                            toggleValueState = tomanOrTether
                        )
                        UniversalSpacer(height = 12.dp)
                    }
                    // The filter bar appears only once the pulled list has entries, so a filter
                    // callback cannot run on an empty source list.
                    if (coinList.value.pull.isNullOrEmpty().not()) {
                        SetupHomeFilterTabBarForCoinList(filterListOfCoinState) { state ->
                            //if user has selected favorite then load the favorite coins
                            if (state == HomeFilterState.Favorite) {
                                val favCoinsList =
                                    viewModel.listOfFavoriteCoin
                            }
                            //check if user has already pressed a key e.g toman or tether
                            val list = handleCoinList(coinList.value, state, tomanOrTether)
                            list.let {
                                listOfCoins.value = it
                            }
                        }
                    }
                }

                if (showShimmer.value) {
                    // Ten placeholder cards occupy the list while the shimmer flag is on.
                    items(10) {
                        /**show fake card until coins are loaded in*/
                        ShowShimmerEffectForHomeCoinList()
                    }
                } else {
                    // Emitted whenever shimmer is off, placed before the coin rows.
                    item {
                        /**show when the shimmer is off*/
                        ShowEmptyHomeCoinList("بازار")
                    }
                }

                itemsIndexed(listOfCoins.value ?: emptyList()) { index, coin ->

                    SetUpHomeCoinsList(tomanOrTether,
                        coin,
                        navController,
                        viewModel, quickAccessViewModel,
                        { coinData ->
                            viewModel.saveFavoriteCoin(coinData)
                            // Forces a recomposition after saving so rows reflect the new
                            // favourite state.
                            manualRecomposeHome()
                        },
                        { data ->
                            navigateToTrade(
                                navController,
                                "currency",
                                data.symbolName?.extractFirstPartOfTheSymbolName(),
                                "IsCurrencyBuyKey", true
                            )
                        })

                }

                items(1) {
                    /**footer*/
                    HomeScreenFooter()
                }

            })
    }
}

/**
 * navigates to [route] when the user is logged in, otherwise to sign up
 * @param route is the relative page for redirection*/
fun handleLoggedUserClickedOnIntensivePages(userLoggedIn: Boolean, route: String, navController: NavController) {
    // A guest tapping profile, for example, lands on the sign-up route instead of the profile
    // route.
    if (userLoggedIn) {
        navController.navigate(route)
    } else {
        navController.navigate(Screens.SignUp.route)

    }
}
