/*
 * Builds the search screen in Compose. SearchHeaderBar keeps the typed query in remembered local
 * state, draws an outlined text field and a back row, then shows stored search history through
 * SetupSearchHistory. After that it hands the current query to the caller's onSearchClicked slot,
 * which renders below the history. SetupSearchHistory turns history entries into a horizontal
 * strip of tappable chips that open the trade screen. SetupSearchLazyColumn renders a list of Pull
 * results as expandable cards, wired to HomeViewModel for expansion and favourites.
 */
package com.lorrodex.ui.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController

import coil.compose.AsyncImage

import com.lorrodex.R
import com.lorrodex.di.database.searchHistory.SearchHistoryEntity
import com.lorrodex.model.response.coins.Pull
import com.lorrodex.ui.theme.greyPrimary
import com.lorrodex.ui.theme.purplePrimary
import com.lorrodex.util.extractFirstPartOfTheSymbolName
import com.lorrodex.util.getImageLink
import com.lorrodex.util.getWidthOfScreenInDp
import com.lorrodex.util.handleDashInCoins
import com.lorrodex.util.navigateToTrade
import com.lorrodex.viewModel.home.HomeViewModel
import com.lorrodex.viewModel.quickAccess.QuickAccessViewModel

/**
 * The opt-in is needed because TextFieldDefaults.TextFieldDecorationBox and
 * textFieldWithoutLabelPadding are marked experimental in Material.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SearchHeaderBar(
    searchHistory: State<List<SearchHistoryEntity>>,
    onSearchClicked: @Composable (String) -> Unit,
    onBackPressed: () -> Unit,
    navController: NavController,
) {
    // The query survives recomposition but not a configuration change, since it is held with plain
    // remember. It starts empty, so the first call to the results slot receives an empty string.
    var text by remember { mutableStateOf("") }
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(20.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The box takes 80% of the row width and draws a 12dp rounded border. The field inside
            // paints its white background with a smaller 8dp radius.
            Box(
                modifier = Modifier
                    .fillMaxWidth(0.8f)
                    .border(1.dp, purplePrimary, RoundedCornerShape(12.dp)),
                contentAlignment = Alignment.TopStart
            ) {
                // Each keystroke writes into text, which recomposes SearchHeaderBar and so calls
                // onSearchClicked again with the new query.
                BasicTextField(
                    value = text,
                    onValueChange = { text = it },
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color.White, RoundedCornerShape(8.dp)),
                    keyboardOptions = KeyboardOptions(
                        imeAction = ImeAction.Done
                    ),
                    keyboardActions = KeyboardActions(onSearch = {
                    }),
                    decorationBox = { innerTextField ->
                        TextFieldDefaults.TextFieldDecorationBox(
                            value = text,
                            innerTextField = innerTextField,
                            enabled = true,
                            singleLine = true,
                            visualTransformation = VisualTransformation.None,
                            interactionSource = remember { MutableInteractionSource() },
                            isError = false,
                            placeholder = {
                                Text(text = "جستجو")
                            },
                            leadingIcon = {
                                Icon(imageVector = Icons.Default.Search, contentDescription = null)
                            },
                            trailingIcon = {
                                // Clears the search text
                                IconButton(
                                    onClick = {
                                        text = ""
                                    }
                                ) {
                                    SearchComposableSingletons.clearIcon()
                                }
                            },
                            contentPadding = TextFieldDefaults.textFieldWithoutLabelPadding(
                                start = 8.dp,
                                top = 0.dp,
                                end = 0.dp,
                                bottom = 0.dp
                            )
                        )
                    }
                )
            }

        }
        // The whole row acts as the back button, and indication=null turns off the ripple.
        // Arrangement.End pushes the label and arrow to the end edge.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 12.dp, top = 12.dp, end = 0.dp, bottom = 0.dp)
                .clickable(interactionSource = remember { MutableInteractionSource() }, indication=null, onClick = { onBackPressed() }),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = "بازگشت",
                fontSize = 13.sp,
            )
            // The down-arrow drawable is rotated 90 degrees clockwise so it points left. The empty
            // contentDescription gives it no spoken label.
            Icon(
                painter = painterResource(id = R.drawable.ic_arrow_down),
                contentDescription = "",
                modifier = Modifier.rotate(90f),
                tint = Color.Black,
            )
        }

        // History is placed before the results slot, so it sits between the header and whatever
        // onSearchClicked emits.
        SetupSearchHistory(navController, searchHistory)
        // This is called as a composable with the current text on every recomposition, including
        // when the query is empty. The caller decides what, if anything, to show for each query.
        onSearchClicked(text)


    }


}

/**
 * It reads searchHistory.value during composition, so a new value from the caller redraws the
 * strip. An empty list draws nothing, not even the heading.
 */
@Composable
fun SetupSearchHistory(
    navController: NavController,
    searchHistory: State<List<SearchHistoryEntity>>
) {
    Column(modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        if (searchHistory.value.isNotEmpty()) {
            Text(text = "تاریخچه جستجو ها", Modifier.padding(horizontal = 20.dp, vertical = 10.dp))
            // The strip scrolls horizontally. Each chip holds a spacer, an icon, two lines of name
            // and a thin vertical separator.
            LazyRow(
                modifier = Modifier
                    .padding(4.dp), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically
            ) {
                // One row per stored history entry, newest first.
                items(searchHistory.value.size) { index ->
                    val searchHistoryEntity = searchHistory.value.reversed()[index]
                    // Tapping a chip opens the trade route for that symbol, passing true under the
                    // IsCurrencyBuyKey argument. The same dash-handled symbol is used for the
                    // route and for the image link, so both always match.
                    Row(modifier = Modifier
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() }, indication = null
                        ) {
                            navigateToTrade(
                                navController, "currency", searchHistoryEntity.symbolName.handleDashInCoins(), "IsCurrencyBuyKey", true
                            )
                        },
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top) {


                        UniversalWidthSpacer()

                        // The icon width is one thirteenth of the screen width in dp; for example,
                        // a 390dp screen gives 30dp, and the height follows from FillWidth. If the
                        // image fails to load, the ic_bitcon drawable is shown instead.
                        AsyncImage(
                            model = getImageLink(searchHistoryEntity.symbolName.handleDashInCoins()),
                            contentDescription = null,
                            modifier = Modifier.width((getWidthOfScreenInDp()).div(13).dp),

                            error = painterResource(id = R.drawable.ic_bitcon),
                            contentScale = ContentScale.FillWidth,

                            )


                        Column(modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {

                            // The Farsi name sits above the Latin symbol name, which is drawn
                            // smaller and in grey.
                            Text(
                                text = searchHistoryEntity.symbolNameFarsi,
                                modifier = Modifier.padding(horizontal = 8.dp, vertical = 0.dp),
                                fontSize = 12.sp
                            )
                            Text(
                                text = searchHistoryEntity.symbolName,
                                modifier = Modifier.padding(horizontal = 8.dp, vertical = 0.dp),
                                color = greyPrimary,
                                fontSize = 11.sp
                            )
                        }

                        // A 1dp by 20dp grey bar separates this chip from the next one.
                        Spacer(modifier = Modifier
                            .height(20.dp)
                            .width(1.dp)
                            .background(greyPrimary))

                    }


                }
            }

        }
    }
}

/**
 * Renders search results, one ExpandableCard per Pull, in list order. Expansion is keyed by
 * symbolName, with null mapped to an empty string, so all items without a name share one expansion
 * state.
 */
@Composable
fun SetupSearchLazyColumn(list: List<Pull>, viewModel: HomeViewModel, quickAccessViewModel: QuickAccessViewModel, navController: NavController) {
    LazyColumn(
        modifier = Modifier
    ) {
        items(list.size) {
            val currentPull = list[it]
            val symbolName = currentPull.symbolName
            // Each item collects the expanded ids and the favourites on its own, so a change to
            // either recomposes the visible cards.
            val itemIds by viewModel.itemIds.collectAsState()
            val favorites by viewModel.favoritesList.collectAsState()
            val isLoggedIn = viewModel.accountManager.isLoggedIn()
            // A card counts as a favourite when any stored favourite's symbolName equals this
            // Pull's symbol field. An empty favourites list makes every card a non-favourite.
            val checkIfFavoriteCoinByUserAdded = favorites.any { it.symbolName == currentPull.symbol }
            // onClick reports the key to the view model, and isExpanded looks up the same key in
            // itemIds, so both must keep the same null-to-empty fallback. The trade route here
            // passes only the first part of the symbol name, while the history chips pass the
            // dash-handled name.
            ExpandableCard(

                isLoggedIn = isLoggedIn,
                navController = navController,
                pull = currentPull,
                onClick = { viewModel.onExpandClicked(symbolName ?: "") },
                isExpanded = itemIds.contains(symbolName ?: ""),
                isFavoriteCoinByUserAdded = checkIfFavoriteCoinByUserAdded,
                onFavoriteClick = { viewModel.saveFavoriteCoin(it) },
                onTradeClicked = { navigateToTrade(
                    navController, "currency", symbolName?.extractFirstPartOfTheSymbolName(), "IsCurrencyBuyKey", true) },
                quickAccessViewModel = quickAccessViewModel,

                )
            // A thin grey divider follows every card, including the last one.
            Divider(
                color = Color.Gray,
                thickness = 0.5.dp,
                modifier = Modifier.padding(horizontal = 15.dp, vertical = 2.dp)
            )
        }
    }
}
