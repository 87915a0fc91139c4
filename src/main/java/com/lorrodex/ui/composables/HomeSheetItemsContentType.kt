/*
 * Turns a per-item content type function into an index lookup; index must be within items.
 */
package com.lorrodex.ui.composables

import com.lorrodex.model.response.BottomSheetItems

class HomeSheetItemsContentType(
    val contentType: (BottomSheetItems) -> Any?,
    val items: List<BottomSheetItems>
) : Function1<Int, Any?> {
    override operator fun invoke(index: Int): Any? =
        contentType.invoke(items[index])
}
