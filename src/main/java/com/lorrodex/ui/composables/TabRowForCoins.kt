/*
 * Two composables draw a Material TabRow with a grey background and a purple indicator placed by
 * customTabIndicatorOffset with a 25 dp value, and each tab's content comes from TabRowLabel.
 * TabRowForCoins has a fixed pair of labels, keeps the selection in a MutableState<Int> and gets
 * each click handler from SelectTabAndNotify. CustomTabRow takes its labels as a parameter, keeps
 * the selection in a MutableIntState, and each click runs the TabRowClick handler and then calls
 * onClick with the index. Both read the index on every recomposition, so selection and indicator
 * follow any write to that state.
 */
package com.lorrodex.ui.composables

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.TabRowDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lorrodex.ui.theme.greyToggleColor
import com.lorrodex.ui.theme.purplePrimary

/**
 * All / favourite tabs of the trade coin picker.
 */
@Composable
fun TabRowForCoins(tabRow: MutableState<Int>, tabRowItemSelected: () -> Unit) {
    // Remembered across recompositions and cancelled when this composable leaves composition; it
    // is handed to every tab's click handler.
    val scope = rememberCoroutineScope()
    // The indicator looks up it[tabRow.value], so the value must be 0 or 1, the only positions
    // this row creates.
    TabRow(
        selectedTabIndex = tabRow.value,
        modifier = Modifier.fillMaxWidth(),
        backgroundColor = greyToggleColor,
        indicator = { TabRowDefaults.Indicator(Modifier.customTabIndicatorOffset(it[tabRow.value], 25.dp), color = purplePrimary) }
    ) {
        listOf("همه", "مورد علاقه").forEachIndexed { index, label ->
            Tab(selected = tabRow.value == index, onClick = SelectTabAndNotify(scope, tabRow, index, tabRowItemSelected)) {
                // TabRowLabel's result is invoked with itself as receiver, inside the tab's
                // content slot.
                with(TabRowLabel(tabRow, index, label)) { invoke() }
            }
        }
    }
}

/**
 * Tab row of the price-alert screen; onClick gets the tapped index after the state is set.
 */
@Composable
fun CustomTabRow(labels: List<String>, tabState: MutableIntState, onClick: (Int) -> Unit) {
    val scope = rememberCoroutineScope()
    TabRow(
        selectedTabIndex = tabState.intValue,
        modifier = Modifier.fillMaxWidth(),
        backgroundColor = greyToggleColor,
        indicator = { TabRowDefaults.Indicator(Modifier.customTabIndicatorOffset(it[tabState.intValue], 25.dp), color = purplePrimary) }
    ) {
        // Tabs are created in list order, so tabState.intValue must be a valid index into labels.
        labels.forEachIndexed { index, label ->
            Tab(selected = tabState.intValue == index, onClick = {
                TabRowClick(scope, tabState, index)()
                onClick(index)
            }) {
                with(TabRowLabel(tabState, index, label)) { invoke() }
            }
        }
    }
}
