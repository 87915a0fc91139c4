package com.lorrodex.ui.composables

import com.lorrodex.model.response.UpdateItems

/**
 * Opens the store or download link of the tapped update row.
 */
internal class UpdateItemClick(
    val onItemClicked: (String) -> Unit,
    val updateItem: UpdateItems
) : Function0<Unit> {
    override operator fun invoke() {
        onItemClicked(updateItem.link)
    }
}
