/*
 * Renders the quick access entry at a given list index by passing it to QuickAccessItems together
 * with the shared view model, NavController and dialog state pair.
 */
package com.lorrodex.ui.composables

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController

import com.lorrodex.util.QuickAccessState
import com.lorrodex.viewModel.quickAccess.QuickAccessViewModel

class SetupHomeQuickAccessItem(
    private val items : List<QuickAccessState>,
    private val viewModel: QuickAccessViewModel,
    private val navController: NavController,
    private val quickItemState: MutableState<Pair<Boolean, QuickAccessState?>>
)  {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        // i must lie within items, the list fixed at construction; an out-of-range index throws
        // before anything is drawn.
        val item = items[i]
        // A new QuickAccessContent is built on each call, sharing this item's view model,
        // controller and dialog state.
        QuickAccessItems(
            viewModel, item, navController, quickItemState, QuickAccessContent(
                viewModel, navController, quickItemState
            )
        )
    }
}
