/*
 * After a 3000 ms delay, moves one page ahead and wraps: with pageCount 4, page 3 goes to 0.
 */
package com.lorrodex.ui.composables

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.delay

suspend fun autoAdvancePager(pagerState: PagerState, pageCount: Int) {
    delay(3000)
    val nextPage = if (pagerState.currentPage < pageCount - 1) {
        pagerState.currentPage + 1
    } else {
        0
    }
    pagerState.scrollToPage(nextPage)
}
