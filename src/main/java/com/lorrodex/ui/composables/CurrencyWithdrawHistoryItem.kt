/*
 * Renders one row of a currency withdrawal history list: date, currency, amount, status and an
 * arrow button, followed by an expandable detail section and spacers. Each row is built from a
 * shared list and an index. Whether a row is open depends only on whether its id is in the ids
 * state. Pressing the arrow passes the id to onExpandClicked and changes nothing here, so the row
 * opens or closes only when the caller's ids state changes and recomposes it. The status derived
 * from the record's state string chooses the date shown, the status label and its color.
 */
package com.lorrodex.ui.composables

import android.content.Context

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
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
import androidx.compose.ui.draw.scale
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lorrodex.model.response.history.currency.Bardasht
import com.lorrodex.ui.theme.GreyTextColor
import com.lorrodex.ui.theme.WhitePrimary
import com.lorrodex.util.HistoryWithdrawState
import com.lorrodex.util.convertNumberToPersian
import com.lorrodex.util.getColorDependsOnState
import com.lorrodex.util.getCurrencyWithdrawStateWithdraw
import com.lorrodex.util.getTitleDependsOnStateWithdraw

/**
 * Holds the data that every row shares; one instance serves every index of the list, with Content
 * called once per row.
 */
internal class CurrencyWithdrawHistoryItem(
    private val list: List<Bardasht?>,
    private val ids: State<List<String>>,
    private val context: Context,
    private val onExpandClicked: (String) -> Unit,
) {
    /**
     * Must run inside a lazy list item, and index must be within the list's bounds. A null element
     * renders with empty or fallback values throughout.
     */
    @Composable
    fun LazyItemScope.Content(index: Int) {
        val bardasht =
            list[index]
        // A null state string is passed as an empty string. The resulting status drives the date
        // choice, the label and its color.
        val withdrawState = getCurrencyWithdrawStateWithdraw(
            bardasht?.state ?: ""
        )
        // Accepted withdrawals show the acceptance date, and every other status shows the request
        // date; either may be null.
        val date = when (withdrawState) {
            HistoryWithdrawState.Accept -> {
                bardasht?.dateAccepted
            }
            else -> {
                bardasht?.dateRequested
            }
        }
        // Recomputed on every recomposition, so a change to ids moves the arrow target and the
        // detail section together. A null id is looked up as an empty string.
        val isExpanded = ids.value.contains(bardasht?.id ?: "")
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Takes 95% of the outer row's width, leaving the rest for the arrow button.
            Row(
                modifier = Modifier
                    .fillMaxWidth(0.95f)
                    .background(
                        color = WhitePrimary
                    )
                    .wrapContentHeight()
                    .padding(
                        vertical = 2.dp,
                        horizontal = 12.dp
                    ),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Forced left-to-right so the date text keeps its order inside a right-to-left
                // layout.
                CompositionLocalProvider(
                    LocalLayoutDirection provides LayoutDirection.Ltr
                ) {
                    CurrencyWithdrawDateText(date)()
                }
                // Capped at a quarter of the remaining row width and centered.
                Text(
                    text = bardasht?.currency ?: "",
                    modifier = Modifier
                        .padding(
                            horizontal = 8.dp,
                            vertical = 12.dp,
                        )
                        .fillMaxWidth(0.25f),
                    textAlign = TextAlign.Center,
                    fontSize = 12.sp,
                    color = GreyTextColor
                )
                // The two amount lines keep left-to-right order with their currency prefix; without
                // them the plain amount is shown.
                if (bardasht?.bardasht == null) CurrencyWithdrawAmountText(bardasht)()
                else CompositionLocalProvider(
                    LocalLayoutDirection provides LayoutDirection.Ltr
                ) {
                    Column(
                        modifier = Modifier
                            .padding(),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.SpaceBetween
                    ) {
                        // Each amount becomes a string and then Persian digits; a missing amount
                        // shows only its prefix.
                        Text(
                            text = "STH ${convertNumberToPersian(bardasht?.bardasht?.sTH?.amount?.toString().orEmpty())}",
                            textAlign = TextAlign.End,
                            fontSize = 10.sp,
                        )
                        Text(
                            text = "USDT ${convertNumberToPersian(bardasht?.bardasht?.usd?.amount?.toString().orEmpty())}",
                            textAlign = TextAlign.End,
                            fontSize = 10.sp,
                        )
                    }
                }
                // The label and its color come from the same derived status, so they always match.
                Text(
                    text = getTitleDependsOnStateWithdraw(withdrawState),
                    fontSize = 12.sp,
                    modifier = Modifier,
                    color = getColorDependsOnState(withdrawState),
                    textAlign = TextAlign.End,
                )
            }
            // Remembered without keys, so it is built once from the first isExpanded value with
            // its target set to the opposite. Later changes to isExpanded do not replace it.
            val transitionState = remember {
                MutableTransitionState(isExpanded).apply {
                    targetState = !isExpanded
                }
            }
            val transition = updateTransition(
                transitionState,
                label = "transition",
            )
            // The rotation follows the item's current expanded flag, not the transition's state.
            val arrowRotationDegree = transition
                .animateFloat(
                    transitionSpec = { ArrowRotationSpec(this) },
                    label = "rotationDegreeTransition",
                    targetValueByState = {
                        if (isExpanded) 180f else 0f
                    },
                )
            IconButton(
                onClick = {
                    if (bardasht != null) {
                        // Only reports the id. A null record ignores clicks, and a null id is sent
                        // as an empty string.
                        onExpandClicked(
                            bardasht.id ?: ""
                        )
                    }
                },
            ) {
                CurrencyWithdrawArrowIcon(arrowRotationDegree)()
            }
        }
        // Gets the same isExpanded flag as the arrow, so both follow the ids state.
        ExpandableCurrencyWithdraw(
            isExpanded,
            bardasht,
            context
        )
        UniversalSpacer()
        // Adds a thin grey divider after every row except the last. With three items, indices 0
        // and 1 get one and index 2 does not.
        if (list.size - 1 != index) {
            UniversalSpacer(
                GreyTextColor,
                0.5.dp
            )
        }
    }
}
