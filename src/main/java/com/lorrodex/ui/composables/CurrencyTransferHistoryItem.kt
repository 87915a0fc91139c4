/*
 * Renders one row of the currency transfer history list: date, currency and amount, an arrow
 * button, an expandable details section and a divider. Expansion state lives outside, in ids,
 * which holds the ids of expanded items. A click only reports the id through onExpandClicked, and
 * the row reads ids again on recomposition to decide whether it is expanded and which way the
 * arrow points. A null item falls back to empty status and currency, and its id becomes the text
 * "null".
 */
package com.lorrodex.ui.composables

import android.content.Context
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lorrodex.R
import com.lorrodex.model.response.history.currency.Variz
import com.lorrodex.ui.theme.greyTextColor
import com.lorrodex.ui.theme.whitePrimary
import com.lorrodex.util.getCurrencyTransferState

/**
 * This item is used in the currency transfer history list to show
 * one transaction.
 *
 * */

@Composable
fun LazyItemScope.CurrencyTransferHistoryItem(
    list: List<Variz?>,
    ids: State<List<String>>,
    context: Context,
    onExpandClicked: (String) -> Unit,
    index: Int,
) {
    // index must lie within list, or this throws IndexOutOfBoundsException.
    val item = list[index]

    val currencyTransferState = getCurrencyTransferState(item?.status ?: "")
    // The row is expanded when the caller's id list contains this item's id as text, for example
    // ids ["7"] with id 7 gives true.
    val showExtraInfo = (ids.value).contains(
        item?.id.toString()
    )

    val currency = item?.currency ?: ""


    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth(.95f)
                .background(whitePrimary)
                .wrapContentHeight()
                .padding(vertical = 2.dp, horizontal = 24.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The date is laid out left to right so its characters keep their order under a
            // right-to-left layout.
            CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
                CurrencyTransferDateText(item)()
            }
            // The currency takes a fifth of the width left after the date, centred between date
            // and amount.
            Text(
                text = currency,
                modifier = Modifier
                    .padding(horizontal = 8.dp, vertical = 12.dp)
                    .fillMaxWidth(0.2f),
                color = greyTextColor,
                fontSize = 12.sp,
                textAlign = TextAlign.Center
            )
            // The amount is also laid out left to right, so a sign and digits are not reordered in
            // right-to-left layouts.
            CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
                CurrencyTransferAmountText(currencyTransferState, item)()
            }
        }
        // remember builds this state once, from the flag at first composition, with the target set
        // to the opposite value. Later changes of showExtraInfo do not reach it.
        val transitionState =
            remember {
                MutableTransitionState(showExtraInfo).apply {
                    targetState = !showExtraInfo
                }
            }

        val downArrowTransition = updateTransition(transitionState = transitionState, label = "transition")
        // The rotation follows the expanded flag of the item, not the transition state.
        val arrowRotationDegree by downArrowTransition.animateFloat(
            transitionSpec = { ArrowRotationSpec(this) }, label = "rotationDegreeTransition"
        ) { _ ->
            if (showExtraInfo) 180f else 0f
        }
        // This only reports the id. The caller must update ids before the row expands or collapses
        // and the arrow turns.
        IconButton(onClick = {
            onExpandClicked(item?.id.toString())
        }) {
            Icon(
                painter = painterResource(id = R.drawable.ic_arrow_down),
                contentDescription = "arrow down in order",
                modifier = Modifier
                    .padding(end = 4.dp)
                    .rotate(arrowRotationDegree),
                tint = Color.Unspecified
            )
        }
    }

    ExpandableCurrencyTransfer(
        showExtraInfo = showExtraInfo,
        item = item,
        context = context
    )


    UniversalSpacer()

    // A divider is drawn after every item except the last, for example with three items only
    // indices 0 and 1 get one.
    if ((list.size - 1) != index) {
        val width = .5f
        UniversalSpacer(greyTextColor, width.dp)
    }

}
