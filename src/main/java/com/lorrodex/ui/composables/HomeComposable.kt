/*
 * Assembles the home screen's parts: top bar, slide pager, news ticker, quick-access tiles, tether
 * card, coin filter tabs, expandable coin cards, bottom bar with its reports sheet, and drawer.
 * Data comes from HomeViewModel and MainViewModel flows read with collectAsState, so new values
 * recompose the parts that read them. Quick access shares a MutableState<Pair<Boolean,
 * QuickAccessState?>>: a tap sets it to (true, item), and ShowQuickAccessDialog hosts the chosen
 * screen. DismissQuickAccessDialog and the money submit handlers only drop the flag, keeping the
 * last item. Navigation goes through the passed NavController, with login checks delegated to
 * helpers.
 */
package com.lorrodex.ui.composables

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.BottomNavigation
import androidx.compose.material.BottomNavigationItem
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.ScaffoldState
import androidx.compose.material.ScrollableTabRow
import androidx.compose.material.Surface
import androidx.compose.material.Tab
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import coil.compose.AsyncImage
import com.lorrodex.R
import com.lorrodex.model.response.BottomNavItem
import com.lorrodex.model.response.DrawerItem
import com.lorrodex.model.response.coins.Pull
import com.lorrodex.model.response.generateDrawerItems
import com.lorrodex.model.response.news.NewsReponse
import com.lorrodex.model.response.pager.PagerReponse
import com.lorrodex.ui.activities.MainActivity
import com.lorrodex.ui.currencyTransfer.CurrencyTransferScreen
import com.lorrodex.ui.currencyWithdraw.CurrencyWithdrawScreen
import com.lorrodex.ui.home.handleLoggedUserClickedOnIntensivePages
import com.lorrodex.ui.internalTransfer.InternalTransferScreen
import com.lorrodex.ui.moneyTrasnfer.MoneyTransferScreen
import com.lorrodex.ui.moneyWithdraw.MoneyWithdrawScreen
import com.lorrodex.ui.theme.DrawerBottomGradient
import com.lorrodex.ui.theme.DrawerTopGradient
import com.lorrodex.ui.theme.bottomNavBackgroundColor
import com.lorrodex.ui.theme.greenProfit
import com.lorrodex.ui.theme.greyPrimary
import com.lorrodex.ui.theme.homeExpandItemBorderColor
import com.lorrodex.ui.theme.purplePrimary
import com.lorrodex.ui.theme.redPrimary
import com.lorrodex.util.BottomNavigation as BottomNavigationItems
import com.lorrodex.util.QuickAccessState
import com.lorrodex.util.Screens
import com.lorrodex.util.defaultWithdrawSymbol
import com.lorrodex.util.extractFirstPartOfTheSymbolName
import com.lorrodex.util.getHomeFilterList
import com.lorrodex.util.getImageLink
import com.lorrodex.util.getListOfBottomSheet
import com.lorrodex.util.navigateToTrade
import com.lorrodex.util.toFormattedNumber
import com.lorrodex.viewModel.home.HomeViewModel
import com.lorrodex.viewModel.main.MainViewModel
import com.lorrodex.viewModel.quickAccess.QuickAccessViewModel
import kotlinx.coroutines.launch

/**
 * Home's top bar: drawer menu, search, notifications (badge from the server's message count) and
 * profile.
 */
@Composable
fun SetUpHomeTopBar(
    viewModel: HomeViewModel,
    onDrawerClicked: () -> Unit,
    onSearchClicked: () -> Unit,
    onNotificationClicked: () -> Unit,
    onProfileClicked: () -> Unit,
    navController: NavController
) {
    // Keyed on the view model, so notifications are fetched when the bar enters composition, and
    // again only if a different view model is passed.
    LaunchedEffect(viewModel) { viewModel.getUserNotifications() }
    // Passed as State to NotificationIcon, so the icon reads the current value whenever it draws.
    val displayNotification = viewModel.displayNotification.collectAsState()
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        IconButton(onClick = onDrawerClicked, content = HomeComposableSingletons.drawerMenuIcon)
        // The weighted spacer pushes search, notifications and profile to the far end of the row.
        Spacer(modifier = Modifier.weight(1f))
        IconButton(onClick = onSearchClicked) {
            Icon(Icons.Outlined.Search, contentDescription = "search", tint = purplePrimary)
        }
        // Notification and profile taps go through wrapper objects that receive the caller's
        // callbacks.
        IconButton(onClick = NotificationIconClick(onNotificationClicked)) {
            NotificationIcon(displayNotification)()
        }
        IconButton(onClick = ProfileIconClick(onProfileClicked), content = HomeComposableSingletons.profileIcon)
    }
}

/**
 * The slides of the home page; they advance every 3 s.
 */
@Composable
fun SetupHomePager(pager: PagerReponse) {
    val slides = pager.slides ?: emptyList()
    // Returning before rememberPagerState means no pager is built for an empty or missing slide
    // list. Once slides arrive, the pager is created.
    if (slides.isEmpty()) return
    val pagerState = rememberPagerState(pageCount = { slides.size })
    // Keyed on the current page: a page change (auto or by hand) starts the 3 s wait again.
    LaunchedEffect(pagerState.currentPage) {
        // autoAdvancePager is given the page count, and its run is cancelled whenever currentPage
        // changes and the effect restarts.
        autoAdvancePager(pagerState, slides.size)
    }
    HorizontalPager(state = pagerState, modifier = Modifier.fillMaxWidth()) { page ->
        val slideImage = remember(calculation = PagerSlideImage)
        slideImage.value = slides[page]?.url ?: ""
        // FillBounds stretches the slide to the full width and 150dp height without keeping its
        // aspect ratio.
        AsyncImage(
            model = slideImage.value,
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .height(150.dp)
                .padding(horizontal = 12.dp),
            contentScale = ContentScale.FillBounds
        )
    }
}

/**
 * The news ticker: one line at a time, scrolling to the next every 2 s.
 */
@Composable
fun SetupHomeNotificationWithAnimation(news: NewsReponse) {
    val list = news.news ?: emptyList()
    val listState = rememberLazyListState()
    // Keyed on the list, so the scroller restarts only when a different news list arrives. The
    // empty case skips it, and the list is copied into an ArrayList before being handed over.
    LaunchedEffect(list) {
        if (list.isNotEmpty()) autoScrollNotifications(ArrayList(list), listState)
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painterResource(id = R.drawable.ic_notification),
            contentDescription = "",
            modifier = Modifier.padding(end = 6.dp),
            tint = purplePrimary
        )
        // A 20dp-high column with user scrolling off shows one line at a time, and only the effect
        // above moves it.
        LazyColumn(
            state = listState,
            modifier = Modifier.height(20.dp),
            userScrollEnabled = false
        ) {
            items(list.size, contentType = NotificationItemContentType(NotificationNoContentType, list)) {
                with(NotificationItemContent(list)) { Content(it) }
            }
        }
    }
}

/**
 * The quick-access row; a tile opens its screen in a dialog (logged-out users go to sign-up).
 */
@Composable
fun SetupHomeQuickAccess(navController: NavController, quickAccessViewModel: QuickAccessViewModel) {
    // One shared state for all tiles: first says whether a dialog is shown, and second says which
    // tile owns it. remember keeps it across recompositions, but not after the row leaves
    // composition.
    val quickItemState = remember { mutableStateOf<Pair<Boolean, QuickAccessState?>>(Pair(false, null)) }
    // Every QuickAccessState value becomes a tile, in declaration order.
    val items = QuickAccessState.values().toList()
    LazyRow(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceEvenly
    ) {
        items(items.size, contentType = SetupHomeQuickAccessContentType(QuickAccessContentType, items)) {
            // Each tile's composable receives the whole list, the shared state and the index of
            // its slot.
            SetupHomeQuickAccessItem(items, quickAccessViewModel, navController, quickItemState)(this, it)
        }
    }
}

/**
 * One quick-access tile; a tap marks it chosen, and while it is, [content] shows its dialog.
 */
@Composable
fun QuickAccessItems(
    viewModel: QuickAccessViewModel,
    item: QuickAccessState,
    navController: NavController,
    quickItemState: MutableState<Pair<Boolean, QuickAccessState?>>,
    content: QuickAccessContent
) {
    // A tap always sets (true, item), replacing any other tile's choice, so at most one dialog in
    // the row is open.
    Column(
        modifier = Modifier
            .padding(8.dp)
            .clickable { quickItemState.value = Pair(true, item) },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(painterResource(id = item.icon), contentDescription = "", tint = Color.Unspecified)
        Text(text = item.title, fontSize = 11.sp)
    }
    // Both parts must agree. After a handler such as DismissQuickAccessDialog drops first, the
    // kept item shows nothing until the next tap.
    if (quickItemState.value.first && quickItemState.value.second == item) {
        content.Content(item)
    }
}

/**
 * Hosts the screen of [state] in a dialog; closing or submitting it hides the dialog.
 */
@Composable
fun ShowQuickAccessDialog(
    quickItemState: MutableState<Pair<Boolean, QuickAccessState?>>,
    state: QuickAccessState,
    navController: NavController,
    viewModel: QuickAccessViewModel,
    pull: Pull = defaultWithdrawSymbol
) {
    // DismissQuickAccessDialog only sets first to false, so back press and outside taps hide the
    // dialog while second still names the item.
    Dialog(
        onDismissRequest = DismissQuickAccessDialog(quickItemState),
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        // With the platform default width off, the surface can take 95% of the screen width and
        // 90% of its height.
        Surface(
            modifier = Modifier
                .fillMaxWidth(0.95f)
                .fillMaxHeight(0.9f),
            shape = RoundedCornerShape(12.dp)
        ) {
            // Money and internal-transfer screens receive navController, while currency screens
            // receive pull instead. Each screen gets a submit handler and a close handler built on
            // the same state.
            when (state) {
                QuickAccessState.MoneyTransfer -> MoneyTransferScreen(
                    viewModel, navController,
                    CloseOnMoneyTransferSubmit(quickItemState), CloseMoneyTransferDialog(quickItemState)
                )

                QuickAccessState.MoneyWithdraw -> MoneyWithdrawScreen(
                    viewModel, navController,
                    CloseOnMoneyWithdrawSubmit(quickItemState), CloseMoneyWithdrawDialog(quickItemState)
                )

                // Callers that pass no pull get defaultWithdrawSymbol; ExpandableCard passes its
                // own coin instead.
                QuickAccessState.CurrencyTransfer -> CurrencyTransferScreen(
                    viewModel, pull,
                    CloseOnCurrencyTransferSubmit(quickItemState), CloseCurrencyTransferDialog(quickItemState)
                )

                QuickAccessState.CurrencyWithdraw -> CurrencyWithdrawScreen(
                    viewModel, pull,
                    CloseOnCurrencyWithdrawSubmit(quickItemState), CloseCurrencyWithdrawDialog(quickItemState)
                )

                // The internal transfer's close handler is DismissQuickAccessDialog itself.
                QuickAccessState.InternalTransfer -> InternalTransferScreen(
                    navController, viewModel,
                    CloseOnInternalTransferSubmit(quickItemState), DismissQuickAccessDialog(quickItemState)
                )
            }
        }
    }
}

/**
 * The tether card of the home page: its toman prices, with buy and sell.
 */
@Composable
fun DisplayTetherAndTomanTrade(
    viewModel: HomeViewModel,
    navController: NavController,
    quickAccessViewModel: QuickAccessViewModel
) {
    // Collected so the fallback lookup below reruns when the coin list changes.
    val coins = viewModel.coinLowerList.collectAsState()
    // The view model's tetherDetail wins. Otherwise the first coin whose symbol's first part is
    // "USDT" is used. With neither, the function returns without drawing the card. A later list
    // update recomposes and can bring the card in.
    val tether = viewModel.tetherDetail?.pull
        ?: coins.value.pull?.find { it.symbol?.extractFirstPartOfTheSymbolName() == "USDT" }
        ?: return
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp),
        shape = RoundedCornerShape(12.dp),
        border = androidx.compose.foundation.BorderStroke(1.dp, homeExpandItemBorderColor)
    ) {
        Row(
            modifier = Modifier.padding(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            AsyncImage(
                model = getImageLink("USDT"),
                contentDescription = null,
                modifier = Modifier.width(30.dp),
                error = painterResource(id = R.drawable.ic_bitcon)
            )
            Column(modifier = Modifier.padding(horizontal = 8.dp)) {
                Text(text = "تتر", fontWeight = FontWeight.Bold, fontSize = 13.sp)
                // Missing toman prices show as a formatted 0.0.
                Text(text = "خرید: " + (tether.buyIrt ?: 0.0).toFormattedNumber() + " تومان", fontSize = 11.sp)
                Text(text = "فروش: " + (tether.sellIrt ?: 0.0).toFormattedNumber() + " تومان", fontSize = 11.sp)
            }
            Spacer(modifier = Modifier.weight(1f))
            // One button per label: buy passes true and sell passes false to navigateToTrade, with
            // the same currency, USDT and key arguments.
            listOf("خرید" to true, "فروش" to false).forEach { (label, isBuy) ->
                Text(
                    text = label,
                    color = Color.White,
                    fontSize = 12.sp,
                    modifier = Modifier
                        .padding(4.dp)
                        .background(if (isBuy) greenProfit else redPrimary, RoundedCornerShape(8.dp))
                        .clickable {
                            navigateToTrade(navController, "currency", "USDT", "IsCurrencyBuyKey", isBuy)
                        }
                        .padding(horizontal = 12.dp, vertical = 6.dp)
                )
            }
        }
    }
}

/**
 * Two-choice toggle (toman / tether); the chosen text is written to [toggleValueState].
 */
@Composable
fun UniversalToggleBtnV2(
    modifier: Modifier = Modifier,
    toggleIsTowardsTomanText: String,
    toggleIsTowardsTetherText: String,
    toggleValueState: MutableState<String>
) {
    Box(modifier = modifier) {
        // The fixed 200dp width goes to UniversalToggleBtn; the caller's modifier only places the
        // wrapping Box.
        UniversalToggleBtn(toggleIsTowardsTomanText, toggleIsTowardsTetherText, toggleValueState, width = 200.dp)
    }
}

/**
 * The filter tabs of the coin list; [onSelected] gets the chosen tab's state each time the
 * selection changes while [filterListOfCoinState] is true.
 */
@Composable
fun SetupHomeFilterTabBarForCoinList(
    filterListOfCoinState: MutableState<Boolean>,
    onSelected: (com.lorrodex.ui.home.HomeFilterState) -> Unit
) {
    val filters = getHomeFilterList()
    // Starts at 0, so the first filter is selected until a tab is clicked.
    val selectedIndex = remember { mutableStateOf(0) }
    val scope = rememberCoroutineScope()
    // Relaunches when the flag or the selected index changes. A change while the flag is false
    // reports nothing, and turning the flag on later reports the tab selected at that time.
    LaunchedEffect(filterListOfCoinState.value, getSelectedFilterIndex(selectedIndex)) {
        if (filterListOfCoinState.value) onSelected(filters[getSelectedFilterIndex(selectedIndex)].state)
    }
    ScrollableTabRow(
        selectedTabIndex = getSelectedFilterIndex(selectedIndex),
        backgroundColor = Color.White,
        contentColor = purplePrimary,
        edgePadding = 0.dp
    ) {
        // Every tab reads its selected state through getSelectedFilterIndex, and hands the scope,
        // the flag, its index and selectedIndex to FilterTabClick.
        filters.forEachIndexed { index, filter ->
            Tab(
                selected = getSelectedFilterIndex(selectedIndex) == index,
                onClick = FilterTabClick(scope, filterListOfCoinState, index, selectedIndex)
            ) {
                with(FilterTabLabel(filter, index, selectedIndex)) { Tab() }
            }
        }
    }
}

/**
 * One coin of the home list as an expandable card.
 */
@Composable
fun SetUpHomeCoinsList(
    tomanOrTether: MutableState<String>,
    coin: Pull,
    navController: NavController,
    viewModel: HomeViewModel,
    quickAccessViewModel: QuickAccessViewModel,
    onFavoriteClicked: (Pull) -> Unit,
    onTradeClicked: (Pull) -> Unit
) {
    val itemIds by viewModel.itemIds.collectAsState()
    val favorites by viewModel.favoritesList.collectAsState()
    // A coin without symbolName uses the empty string as its expand key, so all such coins expand
    // and collapse together.
    ExpandableCard(
        isLoggedIn = viewModel.isUserLoggedIn,
        navController = navController,
        pull = coin,
        onClick = { viewModel.onExpandClicked(coin.symbolName ?: "") },
        isExpanded = itemIds.contains(coin.symbolName ?: ""),
        isFavoriteCoinByUserAdded = favorites.any { it.symbolName == coin.symbol },
        onFavoriteClick = onFavoriteClicked,
        onTradeClicked = onTradeClicked,
        quickAccessViewModel = quickAccessViewModel,
        tomanOrTether = tomanOrTether
    )
}

/**
 * A coin row (heart, icon, names, price, change); expanded, it offers buy, sell, deposit and
 * withdraw. The price shows in toman or tether after [tomanOrTether].
 */
@Composable
fun ExpandableCard(
    isLoggedIn: Boolean,
    navController: NavController,
    pull: Pull,
    onClick: () -> Unit,
    isExpanded: Boolean = false,
    isFavoriteCoinByUserAdded: Boolean,
    onFavoriteClick: (Pull) -> Unit,
    onTradeClicked: (Pull) -> Unit,
    quickAccessViewModel: QuickAccessViewModel,
    tomanOrTether: MutableState<String> = mutableStateOf(" تومان ")
) {
    // The same remembered flag, starting at true, goes to both the deposit and withdraw handlers
    // below.
    val isTransferClicked = remember { mutableStateOf(true) }
    // Each card owns a quick-access state separate from the home row's, so a card's dialog opens
    // independently of the tiles.
    val quickItemState = remember { mutableStateOf<Pair<Boolean, QuickAccessState?>>(Pair(false, null)) }
    // The heart button and the price column below have their own click handlers, which take their
    // taps, so only the rest of the card toggles expansion through onClick.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp, vertical = 2.dp)
            .border(1.dp, if (isExpanded) homeExpandItemBorderColor else Color.Transparent, RoundedCornerShape(10.dp))
            .clickable { onClick() }
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconButton(onClick = { onFavoriteClick(pull) }) {
                Icon(
                    painterResource(id = if (isFavoriteCoinByUserAdded) R.drawable.ic_heart_full else R.drawable.ic_heart),
                    contentDescription = "",
                    tint = Color.Unspecified
                )
            }
            // The image link uses the first part of the symbol, or the empty string when the
            // symbol is null. Any load failure shows ic_bitcon.
            AsyncImage(
                model = getImageLink(pull.symbol?.extractFirstPartOfTheSymbolName() ?: ""),
                contentDescription = null,
                modifier = Modifier.width(30.dp),
                error = painterResource(id = R.drawable.ic_bitcon),
                contentScale = ContentScale.FillWidth
            )
            Column(modifier = Modifier.padding(horizontal = 8.dp)) {
                Text(text = pull.persionName ?: "", fontSize = 13.sp, fontWeight = FontWeight.Bold, maxLines = 1)
                Text(text = pull.symbolName ?: "", fontSize = 11.sp, color = greyPrimary, maxLines = 1)
            }
            Spacer(modifier = Modifier.weight(1f))
            Column(
                modifier = Modifier.clickable { onTradeClicked(pull) },
                horizontalAlignment = Alignment.End
            ) {
                // The comparison needs the exact label with its surrounding spaces, as in the
                // default " تومان "; anything else shows the tether price.
                val isToman = tomanOrTether.value == " تومان "
                // Toman mode formats buyIrt, with 0.0 when null. Tether mode shows the sell text
                // as received, with "0" when null.
                Text(
                    text = if (isToman) (pull.buyIrt ?: 0.0).toFormattedNumber() + " تومان"
                    else (pull.sell ?: "0") + " تتر",
                    fontSize = 12.sp
                )
                // A change rate containing a minus sign is drawn red; null counts as a gain and
                // shows "0%".
                val isLoss = pull.changeRate?.contains("-") ?: false
                Text(
                    text = (pull.changeRate ?: "0") + "%",
                    fontSize = 11.sp,
                    color = if (isLoss) redPrimary else greenProfit
                )
            }
        }
        AnimatedVisibility(visible = isExpanded) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(8.dp),
                horizontalArrangement = Arrangement.SpaceEvenly
            ) {
                // Buy and sell go straight to trade. Deposit and withdraw get the login flag, the
                // shared flag and this card's quick-access state.
                listOf(
                    "خرید" to ExpandableContentBuyClick(navController, pull),
                    "فروش" to ExpandableContentSellClick(navController, pull),
                    "واریز" to ExpandableContentTransferClick(isLoggedIn, isTransferClicked, quickItemState, navController),
                    "برداشت" to ExpandableContentWithdrawClick(isLoggedIn, isTransferClicked, quickItemState, navController)
                ).forEach { (label, action) ->
                    Text(
                        text = label,
                        fontSize = 12.sp,
                        color = purplePrimary,
                        modifier = Modifier
                            .border(1.dp, purplePrimary, RoundedCornerShape(8.dp))
                            .clickable(onClick = action)
                            .padding(horizontal = 14.dp, vertical = 6.dp)
                    )
                }
            }
        }
    }
    val chosen = quickItemState.value.second
    // The dialog is attached after the card, and only while the flag is up and an item is chosen.
    // pull is passed so currency screens get this coin.
    if (quickItemState.value.first && chosen != null) {
        ShowQuickAccessDialog(quickItemState, chosen, navController, quickAccessViewModel, pull)
    }
}

/**
 * The title line above the coin list.
 */
@Composable
fun HomeCoinListIndicator(title: String = "بازار") {
    Text(
        text = title,
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
        fontSize = 15.sp,
        fontWeight = FontWeight.Bold
    )
}

/**
 * The search field of the home page; a tap opens the search screen.
 */
@Composable
fun SetupSearchView(onSearchClicked: () -> Unit) {
    // The outer padding comes before the border, so the outline is inset. The inner 10dp padding
    // follows the clickable, so the whole bordered area takes taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp)
            .border(1.dp, greyPrimary, RoundedCornerShape(12.dp))
            .clickable { onSearchClicked() }
            .padding(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        SearchComposableSingletons.searchIcon()
        Spacer(modifier = Modifier.width(8.dp))
        SearchComposableSingletons.searchPlaceholder()
    }
}

/**
 * The bottom bar: Home, Trade, Reports (opens the reports sheet), Profile, Support.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BottomBar(
    mainViewModel: MainViewModel,
    navController: NavHostController,
    modifier: Modifier?,
    items: List<BottomNavItem>
) {
    val showSheet = remember { mutableStateOf(false) }
    // Read as State from the back stack, so the selected tab also follows navigation done
    // elsewhere.
    val currentRoute = navController.currentBackStackEntryAsState().value?.destination?.route
    BottomNavigation(modifier = modifier ?: Modifier, backgroundColor = bottomNavBackgroundColor) {
        // Items other than Reports and Profile navigate with launchSingleTop, so tapping the
        // current tab does not stack a second copy. The when compares each item by equality with
        // the BottomNavigation entries.
        items.forEach { item ->
            BottomNavigationItem(
                selected = currentRoute == item.route,
                onClick = {
                    when (item) {
                        // Reports never navigates; it only raises showSheet, which builds the
                        // sheet below.
                        BottomNavigationItems.Reports -> showSheet.value = true
                        // Profile is routed through handleLoggedUserClickedOnIntensivePages with
                        // the current login state.
                        BottomNavigationItems.Profile -> handleLoggedUserClickedOnIntensivePages(
                            mainViewModel.isUserLoggedIn(), item.route, navController
                        )
                        else -> navController.navigate(item.route) { launchSingleTop = true }
                    }
                },
                icon = { Icon(painterResource(id = item.icon), contentDescription = item.name) },
                label = { Text(text = item.name, fontSize = 10.sp) },
                selectedContentColor = purplePrimary,
                unselectedContentColor = greyPrimary
            )
        }
    }
    if (showSheet.value) {
        // The sheet's list is rebuilt from getListOfBottomSheet each time the sheet composes.
        val list = getListOfBottomSheet()
        ModalBottomSheet(
            onDismissRequest = HideRepostBottomSheet(showSheet),
            dragHandle = HomeComposableSingletons.reportsSheetDragHandle
        ) {
            LazyColumn {
                // Keys are produced by HomeSheetItemsKey from a title selector. LazyColumn throws
                // on repeated keys, so what it returns must differ per item.
                items(
                    list.size,
                    key = HomeSheetItemsKey({ it.title }, list),
                    contentType = HomeSheetItemsContentType(HomeSheetItemsDefaultKey, list)
                ) {
                    // Each row's click handler is given showSheet and navController.
                    HomeSheetItemContent(list, DisplayRepostBottomSheetItemClick(showSheet, navController))(this, it)
                }
                item(content = HomeComposableSingletons.bottomSpacerItem)
            }
        }
    }
}

/**
 * The drawer: its rows from generateDrawerItems(); a tap closes the drawer.
 */
@Composable
fun DrawerContent(
    activity: MainActivity,
    mainViewModel: MainViewModel,
    scaffoldState: ScaffoldState,
    navController: NavHostController
) {
    // closeDrawer suspends, so taps launch it in this scope, which is cancelled when the drawer
    // content leaves composition.
    val scope = rememberCoroutineScope()
    Box(
        modifier = Modifier
            .fillMaxHeight()
            .fillMaxWidth(0.75f)
            .background(Brush.verticalGradient(listOf(DrawerTopGradient, DrawerBottomGradient)))
    ) {
        LazyColumn(modifier = Modifier.padding(top = 40.dp)) {
            items(generateDrawerItems().size) {
                // DrawerItemsContent receives only the row index, along with the view model, the
                // close lambda, navController and activity.
                DrawerItemsContent(it, mainViewModel, { scope.launch { scaffoldState.closeDrawer() } }, navController, activity)
            }
        }
    }
}

/**
 * One drawer row: icon and title in white.
 */
@Composable
fun DrawerItems(
    mainViewModel: MainViewModel,
    drawerItem: DrawerItem,
    onDrawerItemClicked: (DrawerItem) -> Unit,
) {
    // The clickable comes before the padding, so the whole padded row takes taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onDrawerItemClicked(drawerItem) }
            .padding(horizontal = 20.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Icon tint and title colour are fixed to white, to sit on the gradient drawer background.
        Icon(painterResource(id = drawerItem.icon), contentDescription = "", tint = Color.White)
        Spacer(modifier = Modifier.width(12.dp))
        Text(text = drawerItem.title, color = Color.White, fontSize = 13.sp)
    }
}
