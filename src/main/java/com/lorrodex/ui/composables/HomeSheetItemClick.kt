/*
 * Click handler that passes its stored bottom sheet item to the onItemClick callback.
 */
package com.lorrodex.ui.composables

import com.lorrodex.model.response.BottomSheetItems

internal class HomeSheetItemClick(
    val onItemClick: (BottomSheetItems) -> Unit,
    val `item`: BottomSheetItems
) : Function0<Unit> {
    override operator fun invoke() {
        onItemClick(item)
    }
}
