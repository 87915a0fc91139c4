/*
 * Renders one order-history entry inside a lazy list item: a row with the side label, symbol, size
 * and price cells, an optional revoke button and an expand arrow, followed by
 * ExpandableOrderHistory. Expansion is not stored here. An order counts as expanded when its id
 * appears in orderHistoryItemIds, and an arrow click only reports the id through onExpandClicked,
 * so the caller must update that list before the row changes. selectedOrderType.value chooses the
 * label wording and whether the revoke button is shown.
 */
package com.lorrodex.ui.composables

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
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
import com.lorrodex.model.response.history.order.Orders
import com.lorrodex.ui.theme.greenPrimary
import com.lorrodex.ui.theme.greyTextColor
import com.lorrodex.ui.theme.orderBoughtBg
import com.lorrodex.ui.theme.orderSoldBg
import com.lorrodex.ui.theme.redPrimary
import com.lorrodex.ui.theme.whitePrimary

/**
 * Holds the rows and callbacks shared by every item, and invoke draws the item at one position;
 * orderHistoryItemIds and selectedOrderType are read on each composition, so changes to them
 * recompose the item.
 */
class OrderHistoryItem(
    private val list: List<Orders>,
    private val orderHistoryItemIds: State<List<String>>,
    private val selectedOrderType: MutableState<String>,
    private val onRevokingOrder: (String) -> Unit,
    private val onExpandClicked: (String) -> Unit,
    ) {
    /**
     * Composes one item, and index must lie within list, since list[index] throws otherwise.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val order = list[index] ?: Orders()
        // A null id is treated as an empty string, so an id-less order shows as expanded whenever
        // the id list contains an empty string.
        val isExpanded = (order.id ?: "") in orderHistoryItemIds.value
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(if (order.isSold) orderSoldBg else orderBoughtBg)
                .wrapContentHeight(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // The label is picked from isSold and one exact selectedOrderType string; any other
            // type gets the shorter labels with two leading spaces, and sold rows are red while
            // the rest are green.
            Text(
                text = if (order.isSold) (if (selectedOrderType.value == "سفارشات انجام شده") "فروخته شده" else "  فروش") else (if (selectedOrderType.value == "سفارشات انجام شده") "خریده شده" else "  خرید"),
                modifier = Modifier
                    .padding(horizontal = 8.dp, vertical = 24.dp)
                    .fillMaxWidth(0.17f),
                color = if (order.isSold) redPrimary else greenPrimary,
                fontSize = 12.sp,
            )
            Text(
                text = order.symbol ?: "",
                modifier = Modifier.fillMaxWidth(0.25f),
                color = greyTextColor,
                fontSize = 12.sp,
            )
            // Forces left-to-right layout so the numeric cells keep their order even when the
            // surrounding layout is right-to-left.
            CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
                OrderSizePriceCells(order)()
            }

            // remember has no keys, so this state is built on first composition only and is not
            // rebuilt when isExpanded later changes.
            val transitionState = remember {
                MutableTransitionState(isExpanded)
                    .apply { targetState = !isExpanded }
            }
            // The target angle comes from isExpanded, e.g. expanded gives 180f, so the arrow turns
            // upside down over ArrowRotationDegree's tween.
            val transition = updateTransition(transitionState, label = "transition")
            // The rotation follows the captured expansion flag, not the transition's state value.
            val rotationDegreeTransition by transition.animateFloat(label = "rotationDegreeTransition",
                transitionSpec = ArrowRotationDegree,
                targetValueByState = {
                    if (isExpanded) 180f else 0f
                }
            )

            // The revoke button appears only for this one selectedOrderType string.
            if (selectedOrderType.value=="سفارشات باز") {

                Text(
                    modifier = Modifier
                        .height(35.dp)
                        .width(50.dp)
                        .padding(horizontal = 2.dp, vertical = 8.dp)
                        .background(color = redPrimary, shape = RoundedCornerShape(6.dp))
                        .clickable(
                            onClick = remember(onRevokingOrder, order) {
                                // Keyed on the callback and the order, so a new click action is
                                // built only when either of them changes.
                                RevokeOrderAction(onRevokingOrder, order)
                            }
                        ),
                    text ="لغو",
                    color = whitePrimary,
                    fontSize = 11.sp,
                    textAlign = TextAlign.Center
                )

            }
            // The arrow is clickable without a ripple, because indication is null and it has its
            // own remembered interaction source.
            Icon(
                painter = painterResource(id = R.drawable.ic_arrow_down),
                contentDescription = "arrow down in order",
                modifier = Modifier
                    .padding(horizontal = 8.dp, vertical = 4.dp)
                    .rotate(rotationDegreeTransition)
                    .clickable(
                        indication = null,
                        interactionSource = remember { MutableInteractionSource() }
                    ) {
                        // Reports the same empty-string fallback for a null id that the expansion
                        // check uses, so both sides match.
                        onExpandClicked(order.id ?: "")
                    },
                tint = Color.Unspecified
            )
        }
        // Placed after the Row, so the details render below the row and get the expansion flag,
        // the order and the current type string.
        ExpandableOrderHistory(isExpanded, order, selectedOrderType.value)
    }


}
