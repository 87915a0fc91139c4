/*
 * Supplies the composable bodies for the home coin list's loading, empty and footer states, each
 * delegating to shared shimmer, spacer or indicator composables.
 */
package com.lorrodex.ui.home

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.lorrodex.ui.composables.HomeCoinListIndicator
import com.lorrodex.ui.composables.ShimmerItems
import com.lorrodex.ui.composables.UniversalSpacer

/**
 * The bodies of HomeScreen's coin list items.
 */
  @Composable
  fun ShowShimmerEffectForHomeCoinList() {
    ShimmerItems()
  }

  @Composable
  fun ShowEmptyHomeCoinList(title: String) {
    UniversalSpacer()
    HomeCoinListIndicator(title)
  }

  @Composable
  fun HomeScreenFooter() {
    // Leaves 30dp of space after the list's last item.
    UniversalSpacer(height = 30.dp)
  }
