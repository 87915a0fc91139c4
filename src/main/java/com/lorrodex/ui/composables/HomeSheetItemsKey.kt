/*
 * Turns a per-item key function into an index lookup; index must be within items.
 */
package com.lorrodex.ui.composables

import com.lorrodex.model.response.BottomSheetItems

class HomeSheetItemsKey(
    val key: (BottomSheetItems) -> Any,
    val items: List<BottomSheetItems>
) : Function1<Int, Any> {
    override operator fun invoke(index: Int): Any = key(items[index])
}
