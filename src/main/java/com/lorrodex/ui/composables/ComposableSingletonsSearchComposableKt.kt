package com.lorrodex.ui.composables

import androidx.compose.runtime.Composable

/**
 * Each lambda is built once and reused, so every recomposition gets the same instance.
 */
public object `ComposableSingletons$SearchComposableKt` {
  internal val lambda_1: @Composable () -> Unit = {
    SearchViewPreview()
  }

  internal val lambda_2: @Composable () -> Unit = {
    exchange_rate_aed_card()
  }

  internal val lambda_3: @Composable () -> Unit = {
    exchange_rate_card_item()
  }

  internal val lambda_4: @Composable () -> Unit = {
    ErrorMessage()
  }
}
