package com.lorrodex.ui.composables

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.tween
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.platform.LocalLayoutDirection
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

internal class OrderHistoryItem(
    private val orderList: List<Orders?>,
    private val orderHistoryItemIds: State<List<String>>,
    private val selectedOrderType: MutableState<String>,
    private val onRevokingOrder: (String) -> Unit,
    private val onExpandClicked: (String) -> Unit,
) {
    @Composable
    fun Item(
        scope: LazyItemScope, index: Int
    ) {
        // A null entry is drawn as a default Orders, so the row still renders. The index must
        // still be within orderList.
        val orders = orderList[index] ?: Orders()
        // Expansion is matched by id. A missing id becomes the empty string, so every order
        // without an id expands and collapses together.
        val isExpanded = orderHistoryItemIds.value.contains(orders.id.orEmpty())

        with(scope) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(if (orders.isSold()) orderSoldBg else orderBoughtBg)
                    .wrapContentHeight(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {

                Text(
                    if (orders.isSold()) {
                        // The side label depends on two things: sold or bought, and whether the
                        // selected type equals this exact string. This same string is compared
                        // again below.
                        if (selectedOrderType.value == "\u0633\u0641\u0627\u0631\u0634\u0627\u062a \u0627\u0646\u062c\u0627\u0645 \u0634\u062f\u0647") {
                            "\u0641\u0631\u0648\u062e\u062a\u0647 \u0634\u062f\u0647"
                        } else {
                            "  \u0641\u0631\u0648\u0634"
                        }
                    } else {
                        if (selectedOrderType.value == "\u0633\u0641\u0627\u0631\u0634\u0627\u062a \u0627\u0646\u062c\u0627\u0645 \u0634\u062f\u0647") {
                            "\u062e\u0631\u06cc\u062f\u0647 \u0634\u062f\u0647"
                        } else {
                            "  \u062e\u0631\u06cc\u062f"
                        }
                    },
                    modifier = Modifier
                        .padding(horizontal = 8.dp, vertical = 24.dp)
                        .fillMaxWidth(.17F),
                    color = if (orders.isSold()) redPrimary else greenPrimary,
                    fontSize = 12.sp
                )

                Text(
                    orders.symbol.orEmpty(),
                    modifier = Modifier.fillMaxWidth(.25F),
                    color = greyTextColor,
                    fontSize = 12.sp
                )

                // Only the order figures are forced left-to-right. The side label, symbol, button
                // and arrow keep the surrounding direction.
                CompositionLocalProvider(
                    LocalLayoutDirection provides LayoutDirection.Ltr
                ) {
                    LtrOrderContent(orders)
                }

                // expand arrow rotation
                val transitionState = remember {
                    // This is remembered once per item, so it holds the expansion value from the
                    // first composition. Later changes reach the arrow only through the target
                    // lambda below.
                    MutableTransitionState(isExpanded).apply { targetState = !isExpanded }
                }
                val transition = updateTransition(
                    transitionState, label = "transition"
                )
                // The target is read from isExpanded, not from the transition's own state. This
                // gives 180 degrees (pointing up) when expanded and 0 when collapsed, eased over
                // 500 ms.
                val rotationDegree by transition.animateFloat(label = "rotationDegreeTransition",
                    transitionSpec = {
                        tween(durationMillis = 500)
                    }) { if (isExpanded) 180f else 0f }

                // The revoke button appears only when the selected type equals this exact string.
                // Any other value leaves no button in the row.
                if (selectedOrderType.value == "\u0633\u0641\u0627\u0631\u0634\u0627\u062a \u0628\u0627\u0632") {
                    // This is keyed on the callback and the order, so a recycled row never revokes
                    // a previous order's id.
                    val onClick = remember(onRevokingOrder, orders) {
                        { onRevokingOrder(orders.id.orEmpty()) }
                    }

                    Text(
                        text = "\u0644\u063a\u0648",
                        modifier = Modifier
                            .height(35.dp)
                            .width(50.dp)
                            .padding(
                                vertical = 8.dp, horizontal = 2.dp
                            )
                            .background(redPrimary, RoundedCornerShape(6.dp))
                            .clickable(onClick = onClick),
                        color = whitePrimary,
                        fontSize = 11.sp,
                        textAlign = TextAlign.Center
                    )
                }

                val arrowImage = painterResource(id = R.drawable.ic_arrow_down)
                val arrowDownModifier = Modifier
                    .padding(horizontal = 8.dp, vertical = 4.dp)
                    .rotate(rotationDegree)
                val interactionSource = remember {
                    MutableInteractionSource()
                }
                // This is keyed the same way as the revoke click, so a reused row expands its
                // current order's id.
                val onExpandClick = remember(onExpandClicked, orders) {
                    { onExpandClicked(orders.id.orEmpty()) }
                }

                // With indication set to null the tap shows no ripple. Color.Unspecified keeps the
                // drawable's own colours.
                Icon(
                    painter = arrowImage,
                    contentDescription = "arrow down in order",
                    modifier = arrowDownModifier.clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = onExpandClick
                    ),
                    tint = Color.Unspecified
                )
            }
        }

        // expandable
        ExpandableOrderHistory(
            isExpanded, orders, selectedOrderType.value
        )
    }
}
