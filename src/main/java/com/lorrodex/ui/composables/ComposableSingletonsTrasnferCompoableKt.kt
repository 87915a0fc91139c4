package com.lorrodex.ui.composables

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

public object `ComposableSingletons$TrasnferCompoableKt` {
  /**
   * The item index is ignored, so every slot shows the same shimmer placeholder.
   */
  internal val lambda_1: @Composable LazyItemScope.(Int) -> Unit = {
    ShimmerItems()
  }
}
