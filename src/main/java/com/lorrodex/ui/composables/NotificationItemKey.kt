/*
 * Maps a list index to the key the lambda gives for that item.
 */
package com.lorrodex.ui.composables

import com.lorrodex.model.response.news.New

class NotificationItemKey(
    private val key: (New) -> Any,
    private val items: List<New>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
