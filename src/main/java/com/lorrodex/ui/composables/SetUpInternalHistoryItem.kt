/*
 * Builds the per-index content lambda for a lazy list of internal transfers: each call draws one
 * transfer row, its expandable details, and a spacer plus a thin divider. A null entry at the
 * index is drawn as a default Transfer. Its state string goes through getMoneyWithdrawState to
 * give the status title and color. Expansion is read from whether the transfer id, as a string, is
 * in moneyWithdrawItemIds. The arrow only reports that id through onExpandClicked, so the caller
 * must update that list for isExpanded, the arrow angle and ExpandableInternal to change on the
 * next recomposition.
 */
package com.lorrodex.ui.composables

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lorrodex.R
import com.lorrodex.model.response.history.internal.Transfer
import com.lorrodex.ui.theme.BluePrimary
import com.lorrodex.ui.theme.GreyTextColor
import com.lorrodex.ui.theme.WhitePrimary
import com.lorrodex.util.getColorDependsOnState
import com.lorrodex.util.getMoneyWithdrawState
import com.lorrodex.util.getTitleDependsOnState

// Item content of the internal transfer history list
internal fun setUpInternalHistoryItem(
    list: List<Transfer?>,
    moneyWithdrawItemIds: State<List<String>>,
    onExpandClicked: (String) -> Unit,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val transfer = list[index] ?: Transfer()
    val state = transfer.state ?: ""
    val moneyWithdrawState = getMoneyWithdrawState(state)
    val isExpanded = moneyWithdrawItemIds.value.contains(transfer.id.toString())
    //------------------- Transfer row ----------------------------------------------------------
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The inner row takes 95% of the width and carries the white background, so SpaceBetween
        // in the outer row leaves the rest of the width for the arrow button.
        Row(
            modifier = Modifier
                .fillMaxWidth(0.95f)
                .background(WhitePrimary)
                .wrapContentHeight()
                .padding(horizontal = 24.dp, vertical = 2.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Pinning the layout direction to left-to-right keeps the sender label and its id in
            // that order, whatever direction the surrounding layout uses.
            CompositionLocalProvider(
                LocalLayoutDirection provides LayoutDirection.Ltr
            ) {
                // Sender id text
                Text(
                    text = stringResource(
                        id = R.string.in_transfer_list_from_id,
                        transfer.fromUserId.toString()
                    ),
                    fontSize = 12.sp
                )
            }
            // Same left-to-right pinning as for the sender, applied to the recipient label and id.
            CompositionLocalProvider(
                LocalLayoutDirection provides LayoutDirection.Ltr
            ) {
                // Recipient id text
                Text(
                    text = stringResource(
                        id = R.string.in_transfer_list_to_id,
                        transfer.toUserId.toString()
                    ),
                    fontSize = 12.sp
                )
            }
            // Status text
            Text(
                text = moneyWithdrawState.getTitleDependsOnState(),
                modifier = Modifier,
                color = moneyWithdrawState.getColorDependsOnState(),
                fontSize = 12.sp,
                textAlign = TextAlign.End
            )
        }

        // remember keeps one transition state per composed item across recompositions, so it is
        // not rebuilt each time the row redraws.
        val transitionState = remember {
            // The current state starts at isExpanded and the target at its opposite, so the
            // transition is already set to run on first composition. For example, a collapsed row
            // starts at false with target true.
            MutableTransitionState(isExpanded).apply { targetState = !isExpanded }
        }
        // The arrow's target angle comes from the isExpanded value captured in this composition,
        // 180 degrees when expanded and 0 when collapsed, not from the Boolean state that the
        // transition passes in.
        val transition = updateTransition(transitionState, label = "transition")
        // Creates animation state of rotation degree
        val arrowRotationDegree by transition.animateFloat(
            transitionSpec = { arrowRotation() },
            label = "rotationDegreeTransition",
            targetValueByState = { if (isExpanded) 180f else 0f }
        )

        // Arrow icon
        IconButton(onClick = { onExpandClicked.invoke(transfer.id.toString()) }) {
            // The down-arrow icon points down at 0 degrees and up at 180 degrees, so expanded rows
            // show an upward arrow.
            Icon(
                imageVector = Icons.Default.KeyboardArrowDown,
                contentDescription = "",
                tint = BluePrimary,
                modifier = Modifier
                    .padding(start = 24.dp, end = 24.dp)
                    .size(18.dp)
                    .rotate(arrowRotationDegree)
            )
        }
    }

    ExpandableInternal(isExpanded, transfer)

    UniversalSpacer()
    UniversalSpacer(color = GreyTextColor, height = 0.5.dp)
    // ---------------------------------------------------------------------------------------------------
}

/**
 * This is a 300 ms linear tween for the arrow angle. Declaring it on Transition.Segment lets it be
 * called directly inside the transitionSpec lambda.
 */
private fun Transition.Segment<Boolean>.arrowRotation(): FiniteAnimationSpec<Float> = tween(
    durationMillis = 300,
    easing = LinearEasing
)
