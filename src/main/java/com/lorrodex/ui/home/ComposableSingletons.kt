package com.lorrodex.ui.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.lorrodex.ui.composables.HomeCoinListIndicator
import com.lorrodex.ui.composables.ShimmerItems
import com.lorrodex.ui.composables.UniversalSpacer

/**
 * These lambdas are built once and shared, so the same instance is passed on every recomposition.
 */
internal object `ComposableSingletons$HomeScreenKt` {
  /**
   * The item index is ignored; every placeholder row draws the same shimmer.
   */
  internal val lambda_1: @Composable LazyItemScope.(Int) -> Unit = {
    ShimmerItems()
  }

  internal val lambda_2: @Composable LazyItemScope.() -> Unit = {
    UniversalSpacer()
    HomeCoinListIndicator()
  }

  /**
   * The index is ignored; each item is a fixed 30 dp gap.
   */
  internal val lambda_3: @Composable LazyItemScope.(Int) -> Unit = {
    UniversalSpacer(height = 30.dp)
  }
}
