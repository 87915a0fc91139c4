/*
 * Draws one entry of a withdrawal history list for a lazy list. The top row holds two
 * left-to-right detail parts, a state title in its state colour and an arrow button, followed by
 * the expandable details and spacers. The entry is looked up by index in list, and it counts as
 * expanded when its id appears in the current value of moneyWithdrawItemIds. Tapping the arrow
 * passes the entry to onExpandClicked through expandClickAction. The arrow angle and
 * ExpandableMoneyWithdraw change only when that id list changes.
 */
package com.lorrodex.ui.composables

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lorrodex.model.response.history.money.Bardasht
import com.lorrodex.ui.theme.greyTextColor
import com.lorrodex.ui.theme.whitePrimary
import com.lorrodex.util.getColorDependsOnState
import com.lorrodex.util.getMoneyWithdrawState
import com.lorrodex.util.getTitleDependsOnState

internal class SetUpMoneyWithdrawHistoryItem(
    private val list: List<Bardasht?>,
    private val moneyWithdrawItemIds: State<List<String>>,
    private val onExpandClicked: (id: String) -> Unit
) {
    /**
     * index must be a valid position in list, otherwise list[index] throws.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // A null entry is replaced by a default Bardasht, so the rest of the body needs no null
        // checks on it.
        val moneyWithdraw = list[index] ?: Bardasht()
        // A missing state is passed as an empty string, and the result chooses both the title and
        // the colour below.
        val state = getMoneyWithdrawState(moneyWithdraw.state ?: "")
        // Membership compares the string form of id, so the ids in moneyWithdrawItemIds must use
        // that same form.
        val isExpanded: Boolean =
            (moneyWithdrawItemIds.value).contains(moneyWithdraw.id.toString())

        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The details take 95 percent of the row width, and the arrow button gets the rest.
            Row(
                modifier = Modifier
                    .fillMaxWidth(0.95f)
                    .background(color = whitePrimary)
                    .wrapContentHeight()
                    .padding(horizontal = 24.dp, vertical = 2.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Only the two detail parts are forced left to right, while the title Text keeps
                // the inherited direction.
                CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
                    moneyWithdrawFirstPart(moneyWithdraw)
                }

                CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
                    moneyWithdrawSecondPart(moneyWithdraw)
                }


                val title: String = getTitleDependsOnState(state)
                val color = getColorDependsOnState(state)

                Text(
                    text = title,
                    color = color,
                    fontSize = 12.sp,
                    textAlign = TextAlign.End
                )
            }

            // Remembered without keys, so it is built once per item slot from the expansion seen
            // at the first composition.
            val transitionState =
                remember { MutableTransitionState(isExpanded).apply { targetState = !isExpanded } }
            val transition = updateTransition(transitionState, label = "transition")
            // The angle is 180 when the entry is expanded and 0 otherwise, animated with
            // ArrowRotationDegreeSpec.
            val rotationDegree by transition.animateFloat(
                transitionSpec = ArrowRotationDegreeSpec,
                label = "rotationDegreeTransition",
                targetValueByState = { if (isExpanded) 180f else 0f }
            )

            // Keyed on the callback and the entry, so the click action is rebuilt only when one of
            // them changes.
            val onExpandAction =
                remember(onExpandClicked, moneyWithdraw) {
                    expandClickAction(onExpandClicked, moneyWithdraw)
                }

            IconButton(
                onClick = onExpandAction
            ) { moneyWithdrawArrow(rotationDegree) }

        }

        // Shows or hides the details from the same isExpanded flag that turns the arrow.
        ExpandableMoneyWithdraw(
            expandedState = isExpanded,
            moneyWithdraw
        )

        UniversalSpacer()
        // Every entry except the last is followed by a thin grey divider. With three entries,
        // indices 0 and 1 get one and index 2 does not.
        if (list.size - 1 != index)
            UniversalSpacer(color = greyTextColor, height = 0.5.dp)
    }
}
