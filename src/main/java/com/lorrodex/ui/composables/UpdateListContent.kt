/*
 * Registers one lazy-list item per entry in list, each drawn by a single shared UpdateItemContent
 * that receives the item's index.
 */
package com.lorrodex.ui.composables

import androidx.compose.foundation.lazy.LazyListScope

import com.lorrodex.model.response.UpdateItems

class UpdateListContent(
    private val list: ArrayList<UpdateItems>,
    private val onItemClicked: (String) -> Unit,
) {
    fun LazyListScope.Content() {
        val itemContent = UpdateItemContent(list, onItemClicked)
        items(list.size) { index ->
            with(itemContent) {
                Content(index)
            }
        }
    }
}
