package com.lorrodex.ui.composables

import androidx.compose.foundation.lazy.LazyListState
import com.lorrodex.model.response.news.New
import kotlinx.coroutines.delay

// Scrolls through the notifications forever, wrapping back to the first one after the last.
suspend fun autoScrollNotifications(list: ArrayList<New>, listState: LazyListState) {
    var i = 0
    while (true) {
        i++
        if (i == list.size) {
            listState.animateScrollToItem(0)
            i = 0
        } else {
            listState.animateScrollToItem(i)
        }
        delay(2000)
    }
}
