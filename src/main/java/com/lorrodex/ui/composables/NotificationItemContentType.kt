/*
 * Maps a list index to the content type computed for that item.
 */
package com.lorrodex.ui.composables

import com.lorrodex.model.response.news.New

class NotificationItemContentType(
    private val contentType: (New) -> Any?,
    private val items: List<New>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
