/*
 * Holds one shared lazy-list item lambda that ignores its index and renders a single ShimmerItems
 * placeholder.
 */
package com.lorrodex.ui.composables

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

public object TrasnferCompoableSingletons {
  internal val shimmerItem: @Composable LazyItemScope.(Int) -> Unit = {
    ShimmerItems()
  }
}
