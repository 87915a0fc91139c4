/*
 * Renders one notification row as a single unwrapped line of its message text, looked up by
 * position in the list given at construction.
 */
package com.lorrodex.ui.composables

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lorrodex.model.response.news.New

class NotificationItemContent(
    private val items: List<New?>,
) {
    @Composable
    fun LazyItemScope.Content(index: Int) {
        Text(
            text = items[index]?.message.orEmpty(),
            modifier = Modifier
                .height(20.dp)
                .fillMaxWidth(0.9f),
            fontSize = 11.sp,
            softWrap = false,
            maxLines = 1
        )
    }
}
