package com.lorrodex.ui.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.lorrodex.R
import com.lorrodex.model.response.coinDetail.CoinDetail
import com.lorrodex.ui.theme.greyToggleColor
import com.lorrodex.ui.theme.purplePrimary
import com.lorrodex.ui.theme.whitePrimary
import com.lorrodex.util.getListForTradeDetails

// Flipped by manualRecompose() to force readers of this state to recompose.
private val recomposeToggleState = mutableStateOf(false)

@Composable
fun TradeUpperDetailView(coinDetail: CoinDetail, onTradeNotificationClicked: () -> Unit) {
    val listForTradeDetails = getListForTradeDetails(coinDetail)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 0.dp, vertical = 0.dp)
            .background(whitePrimary)
            .wrapContentHeight(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(horizontal = 0.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Passes the whole list plus an index rather than one element. An empty list shows no
            // items, but the notification still appears.
            items(listForTradeDetails.size) {
                TradeUpperDetailItem(details = listForTradeDetails, index = it)
            }
        }
        EmergencyNotification(onTradeNotificationClicked)
    }
}

@Composable
fun EmergencyNotification(onTradeNotificationClicked: () -> Unit) {
    Card(
        modifier = Modifier.padding(16.dp),
        shape = RoundedCornerShape(12.dp)
    ) {
        // Modifier order matters: clickable comes before padding, so the 8dp padding is part of
        // the tap area. The Card's outer 16dp is not.
        Row(
            modifier = Modifier
                .background(greyToggleColor)
                .clickable(onClick = onTradeNotificationClicked)
                .padding(8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Color.Unspecified keeps the drawable's own colours instead of tinting it.
            Icon(
                painter = painterResource(id = R.drawable.ic_notification),
                contentDescription = "",
                modifier = Modifier
                    .padding(horizontal = 8.dp, vertical = 2.dp),
                tint = Color.Unspecified
            )
            Text(
                text = "گوش به زنگ باش",
                modifier = Modifier.fillMaxWidth(fraction = 0.9f),
                color = purplePrimary,
                fontWeight = FontWeight.Bold
            )
            // Turns the down arrow a quarter turn clockwise, so it points left.
            Icon(
                painter = painterResource(id = R.drawable.ic_arrow_down),
                contentDescription = "",
                modifier = Modifier
                    .rotate(90f),
                tint = Color.Unspecified
            )
        }
    }
}

/**
 * Inverts the shared toggle so every composable that read its value recomposes. The value carries
 * no meaning; only the change matters.
 */
fun manualRecompose() {
    recomposeToggleState.value = !recomposeToggleState.value
}

/**
 * Returns the one shared instance, so a write through it behaves like manualRecompose() for all
 * readers.
 */
fun getRecomposeToggleState(): MutableState<Boolean> {
    return recomposeToggleState
}
