package com.lorrodex.ui.composables

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lorrodex.model.response.coins.Pull
import com.lorrodex.ui.theme.greyToggleColor
import com.lorrodex.util.getHeightOfScreen
import com.lorrodex.viewModel.trade.TradeViewModel

@Composable
fun aa() {

}


@Composable
fun DisplayProfitLossView(
    lossPercent: MutableState<Int>,
    profitPercent: MutableState<Int>,
    tradeTypeSelectedItem: MutableState<String>

) {
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        // Both pickers take 48% of the width and are pinned to opposite edges of the same Box, so
        // they sit side by side. Each label depends on whether the selected trade type equals the
        // compared literal.
        UniversalPercentIndicator(
            modifier = Modifier
                .fillMaxWidth(0.48f)
                .align(Alignment.CenterStart)
                .padding(bottom = 2.dp),
            this,
            lossOrProfit = profitPercent,
            text = if (tradeTypeSelectedItem.value != "خرید") "انتخاب درصد بالاتر" else "انتخاب درصد سود",
        )
        UniversalWidthSpacer(width = 10.dp)
        UniversalPercentIndicator(
            modifier = Modifier
                .fillMaxWidth(0.48f)
                .align(Alignment.CenterEnd)
                .padding(bottom = 2.dp),
            this,
            lossOrProfit = lossPercent,
            text = if (tradeTypeSelectedItem.value != "خرید") "انتخاب درصد پایینتر" else "انتخاب درصد زیان"
        )
    }
}


@Composable
fun TradeExpandableCoinsView(
    tradeViewModel: TradeViewModel,
    visible: Boolean,
    onCoinItemSelected: (item: Pull) -> Unit,
    tabRow: MutableState<Int>,
    searchTxt: MutableState<String>
) {
    val enter = remember {
        fadeIn(
            initialAlpha = 0f,
            animationSpec = tween(
                durationMillis = 1000,
                easing = FastOutLinearInEasing,
            )
        )
    }
    // The expansion takes 500 ms while the fade-in takes 1000 ms, so the card reaches full height
    // halfway through fading in. On exit, the shrink and the fade both run 1000 ms.
    val enter2 = remember {
        expandVertically(
            animationSpec = tween(durationMillis = 500)
        )
    }

    val exit = remember {
        fadeOut(
            targetAlpha = 0f,
            animationSpec = tween(
                durationMillis = 1000,
                easing = LinearOutSlowInEasing,
            )
        )
    }
    val exit2 = remember {
        shrinkVertically(
            animationSpec = tween(durationMillis = 1000)
        )
    }

    // This is collected outside AnimatedVisibility, so the coin list stays subscribed while the
    // card is hidden.
    val newCoins = tradeViewModel.coins.collectAsState()
    // plus runs both transitions together rather than one after the other.
    AnimatedVisibility(
        visible = visible,
        enter = enter2.plus(enter),
        exit = exit2.plus(exit),
    ) {

        // The height is half of getHeightOfScreen(), taken as dp. For example, 800 gives 400.dp.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 6.dp, vertical = 6.dp)
                .height((getHeightOfScreen() / 2).dp),
            shape = RoundedCornerShape(12.dp),
            backgroundColor = greyToggleColor
        ) {
            TradeExpandableCoinsViewContent(searchTxt, tabRow, tradeViewModel, newCoins, onCoinItemSelected)
        }
    }
}
