/*
 * Handles a tap on a bottom sheet entry by closing the sheet and then sending the
 * NavHostController to the asset list route or to the history screen for the matching
 * OrderHistoryType. Entries that match none of the listed values only close the sheet.
 */
package com.lorrodex.ui.composables

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController

import com.lorrodex.model.response.BottomSheetItems
import com.lorrodex.util.navigateToHistory
import com.lorrodex.util.OrderHistoryType
import com.lorrodex.util.Screens

class DisplayRepostBottomSheetItemClick(
    private val showSheet: MutableState<Boolean>,
    private val navController: NavHostController
) : (BottomSheetItems) -> Unit {
    override fun invoke(item: BottomSheetItems) {
        // The sheet is closed first and on every tap, including taps on items that match no branch
        // and cause no navigation.
        showSheet.value = false
        // Items are compared by equality against the com.lorrodex.util.BottomSheetItems values;
        // InternalHistory maps to OrderHistoryType.InternalTransfer, and the other history entries
        // map to the type with the same name.
        when (item) {
            com.lorrodex.util.BottomSheetItems.Asset -> {
                navController.navigate(Screens.AssetList.route)
            }

            com.lorrodex.util.BottomSheetItems.OrderHistory -> {
                navController.navigateToHistory(OrderHistoryType.OrderHistory)
            }

            com.lorrodex.util.BottomSheetItems.OrderTransferMoney -> {
                navController.navigateToHistory(OrderHistoryType.OrderTransferMoney)
            }

            com.lorrodex.util.BottomSheetItems.OrderWithdrawMoney -> {
                navController.navigateToHistory(OrderHistoryType.OrderWithdrawMoney)
            }

            com.lorrodex.util.BottomSheetItems.OrderWithdrawCurrency -> {
                navController.navigateToHistory(OrderHistoryType.OrderWithdrawCurrency)
            }

            com.lorrodex.util.BottomSheetItems.OrderTransferCurrency -> {
                navController.navigateToHistory(OrderHistoryType.OrderTransferCurrency)
            }

            com.lorrodex.util.BottomSheetItems.InternalHistory -> {
                navController.navigateToHistory(OrderHistoryType.InternalTransfer)
            }

            else -> {}
        }
    }
}
