/*
 * Renders a screen that shows the user's total, available and blocked asset sums, followed by a
 * per-asset list, all read from state held by AssetListViewModel. A LaunchedEffect asks the view
 * model to load the list. The screen then recomposes whenever assetList or showProgressBar emits a
 * new value. Navigation goes out through navController: the toolbar's back action pops the back
 * stack, and the same controller is handed to the quick-access row and to the list content. The
 * sums card and the list both read assetList.value, so they show the same snapshot within one
 * composition.
 */
package com.lorrodex.ui.assetList

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import com.lorrodex.R
import com.lorrodex.ui.composables.DisplayProgressbar
import com.lorrodex.ui.composables.DynamicToolbarHeader
import com.lorrodex.ui.composables.CustomShadowGradientView
import com.lorrodex.ui.composables.UniversalSpacer
import com.lorrodex.ui.composables.SetupHomeQuickAccess
import com.lorrodex.ui.theme.assetListGradient
import com.lorrodex.ui.theme.backGroundGreyPrimary
import com.lorrodex.ui.theme.greyHomePageBackGround
import com.lorrodex.ui.theme.greyPrimary
import com.lorrodex.ui.theme.greySuperLightPrimaryText
import com.lorrodex.ui.theme.shadowHomePage
import com.lorrodex.ui.theme.whitePrimary
import com.lorrodex.util.convertNumberToPersian
import com.lorrodex.util.toFormattedNumber
import com.lorrodex.viewModel.assetList.AssetListViewModel
import com.lorrodex.viewModel.quickAccess.QuickAccessViewModel

/**
 * The outer Column has no scroll modifier, so only the LazyColumn at the bottom scrolls. The
 * toolbar, sums card, divider, quick-access row and shadow stay fixed above it.
 */
@Composable
fun AssetListScreen(
    assetListViewModel: AssetListViewModel,
    quickAccessViewModel: QuickAccessViewModel,
    navController: NavHostController
) {
    // Keying on the view model means the fetch runs on the first composition, and again only if a
    // different view model instance is passed. Recompositions caused by the flows below do not
    // restart it.
    LaunchedEffect(assetListViewModel) {
        assetListViewModel.getUserAssetListV2()
    }

    // Reading .value of these State objects during composition subscribes the screen to later
    // emissions, which triggers recomposition.
    val assetList = assetListViewModel.assetList.collectAsState()
    val showProgressBar = assetListViewModel.showProgressBar.collectAsState()

    // The progress bar is emitted as a sibling before the Column, not in place of it. The screen
    // content is still composed while loading. The State object itself is passed so
    // DisplayProgressbar can read it.
    if (showProgressBar.value) {
        DisplayProgressbar(showProgressBar)
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(backGroundGreyPrimary),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        DynamicToolbarHeader(
            R.drawable.ic_bottom_navigation_report,
            "لیست دارایی",
            onBackPress = {
                navController.popBackStack()
            }
        )

        // Padding is applied before background, so the 16dp margin falls outside the rounded
        // gradient rather than inside it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
                .wrapContentHeight()
                .background(assetListGradient, RoundedCornerShape(12.dp)),

            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            UniversalSpacer()

            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(4.dp),
                text = "مجموع دارایی ( تومان )",
                color = whitePrimary, fontSize = 14.sp,
                textAlign = TextAlign.Center
            )

            // Forcing left-to-right keeps the formatted digits and their group separators in order
            // when the surrounding layout is right-to-left.
            CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
                // A missing sums object or field shows as zero. The string is parsed as a Double
                // and then cut to Long, so the fraction is dropped: "1234567.89" becomes 1234567.
                // Text that is not numeric throws NumberFormatException.
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(2.dp),
                    text = (assetList.value.sums?.sumAll ?: "0")
                        .toDouble()
                        .toLong()
                        .toFormattedNumber()
                        .convertNumberToPersian(),
                    color = whitePrimary, fontSize = 17.sp,
                    fontWeight = FontWeight.Bold, textAlign = TextAlign.Center
                )
            }

            UniversalSpacer(height = 12.dp)

            // The first label takes 60% of the width. The second, being unweighted, fills the
            // remaining 40%, which matches the widths of the two value rows in the Box below.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp, vertical = 0.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    modifier = Modifier
                        .fillMaxWidth(0.6f),
                    text = "موجودی: ",
                    color = whitePrimary, fontSize = 14.sp
                )
                Text(
                    modifier = Modifier
                        .fillMaxWidth(1f),
                    text = "بلوکه شده:",
                    color = whitePrimary, fontSize = 14.sp
                )
            }

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp, vertical = 4.dp),
            ) {
                // Inside this left-to-right Box, the first Row is 60% wide and pushes its content
                // to its end edge. The second Row is 40% wide and is aligned to the Box's end, so
                // it takes the last 40%. The two rows do not overlap.
                CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth(0.6f),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.Top
                    ) {
                        // With left-to-right direction and End arrangement, this unit label sits
                        // just left of the number. Its padding spaces keep it apart from the
                        // number.
                        Text(text = "  تومان  ", modifier = Modifier, fontSize = 12.sp, color = greySuperLightPrimaryText)
                        // Uses the same zero fallback and Double-to-Long truncation as the total
                        // above, applied to sumBalance.
                        Text(
                            text = (assetList.value.sums?.sumBalance ?: "0")
                                .toDouble()
                                .toLong()
                                .toFormattedNumber()
                                .convertNumberToPersian(),
                            color = whitePrimary, fontSize = 13.sp, fontWeight = FontWeight.Bold
                        )
                    }
                    Row(
                        modifier = Modifier
                            .fillMaxWidth(0.4f)
                            .align(Alignment.CenterEnd),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.Top
                    ) {
                        Text(text = "  تومان  ", modifier = Modifier, fontSize = 12.sp, color = greySuperLightPrimaryText)
                        // The blocked sum goes through the same conversion. For example, a
                        // sumBlocked of "2500.5" shows as 2500 once formatted, and a null sums
                        // object shows 0.
                        Text(text = (assetList.value.sums?.sumBlocked ?: "0")
                            .toDouble()
                            .toLong()
                            .toFormattedNumber()
                            .convertNumberToPersian(),
                            color = whitePrimary, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                    }
                }
            }

            UniversalSpacer()
        }

        // A half-dp line separates the sums card from the quick-access row.
        UniversalSpacer(color = greyPrimary, height = 0.5.dp)
        SetupHomeQuickAccess(
            navController, quickAccessViewModel = quickAccessViewModel
        )

        UniversalSpacer()
        // A 6dp strip graded from the shadow colour to the page background gives the look of a
        // shadow under the quick-access row.
        CustomShadowGradientView(
            6.dp,
            listOf(shadowHomePage, greyHomePageBackGround)
        )

        // When balances is null or empty, the card is left out entirely and no placeholder takes
        // its place.
        if (!assetList.value.balances.isNullOrEmpty()) {
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(12.dp),
                shape = RoundedCornerShape(12.dp),
                backgroundColor = whitePrimary
            ) {
                // The elvis fallback is needed because a property read through State cannot be
                // smart-cast after the check above. AssetListLazyColumnContent builds the list
                // items from the balances and gets navController to use in them.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(4.dp),
                    content = AssetListLazyColumnContent(
                        assetList.value.balances ?: listOf(),
                        navController = navController
                    )
                )
            }
        }

    }
}
