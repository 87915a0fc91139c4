/*
 * Maps a list index to the content type of the item at that index; an index outside items throws.
 */
package com.lorrodex.ui.composables

import com.lorrodex.util.QuickAccessState

class SetupHomeQuickAccessContentType(
    private val contentType: (QuickAccessState) -> Any?,
    private val items : List<QuickAccessState>
) : (Int) -> Any? {
    override operator fun invoke(i: Int): Any? {
        return contentType(items[i])
    }
}
