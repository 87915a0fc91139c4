package com.lorrodex.ui.search

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavController

import com.lorrodex.model.response.coins.Pull
import com.lorrodex.ui.composables.SearchHeaderBar
import com.lorrodex.ui.composables.SetupSearchLazyColumn
import com.lorrodex.ui.theme.whitePrimary
import com.lorrodex.viewModel.home.HomeViewModel
import com.lorrodex.viewModel.quickAccess.QuickAccessViewModel

@Composable
fun SearchScreen(
    navController: NavController,
    viewModel: HomeViewModel,
    quickAccessViewModel: QuickAccessViewModel
) {
    // The constant key makes favorites and history load once each time this screen enters composition, not on
    // every recomposition.
    LaunchedEffect("Search") {
        viewModel.getFavorites()
        viewModel.getSearchHistory()
    }
    val favorites by viewModel.favoritesList.collectAsState()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(whitePrimary),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The results list is emitted inside onSearchClicked, so that callback must be composable.
        // History is passed as State so the header updates when historyList changes.
        SearchHeaderBar(
            viewModel.historyList.collectAsState(),
            onSearchClicked = { text ->
                val filteredCoins = performSearch(text, viewModel)
                SetupSearchLazyColumn(filteredCoins, viewModel, quickAccessViewModel, navController)
                viewModel.saveSearchHistory(text) // Save the search history
            },
            onBackPressed = { navController.popBackStack() },
            navController = navController,
        )
    }
}

/**
 * Matching is done in the view model; the query text is passed through unchanged.
 */
fun performSearch(text: String, viewModel: HomeViewModel): List<Pull> {
    return viewModel.searchTheCoins(text)
}
