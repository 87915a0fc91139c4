/*
 * Builds a tab-row indicator modifier that animates its horizontal offset to the selected tab and
 * keeps a fixed width.
 */
package com.lorrodex.ui.composables

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.TabPosition
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.unit.Dp

/**
 * Tab indicator of a fixed width, centred under the selected tab and sliding between tabs.
 */
fun Modifier.customTabIndicatorOffset(currentTabPosition: TabPosition, tabWidth: Dp): Modifier = composed {
    // Centres the indicator under the tab: left 100dp, tab width 120dp and tabWidth 40dp give 100
    // + (120 - 40) / 2 = 140dp. The composed block keeps this animation state per element.
    val offset by animateDpAsState(currentTabPosition.left + (currentTabPosition.width - tabWidth) / 2, label = "indicatorOffset")
    fillMaxWidth()
        .wrapContentSize(Alignment.BottomStart)
        .offset(x = offset)
        .width(tabWidth)
}
