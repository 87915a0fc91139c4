/*
 * Renders a Compose screen whose only content is the fixed text "Report", shown through a single
 * Text call.
 */
package com.lorrodex.ui.report

import androidx.compose.material.ScaffoldState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

import com.lorrodex.viewModel.home.HomeViewModel

@Composable
fun ReportScreen(
    navController: NavHostController,
    scaffoldState: ScaffoldState,
    homeViewModel: HomeViewModel

) {
    Text(text = "Report")
}
