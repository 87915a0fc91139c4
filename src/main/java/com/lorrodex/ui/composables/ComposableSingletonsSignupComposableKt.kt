package com.lorrodex.ui.composables

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.lorrodex.R
import com.lorrodex.ui.theme.GreyPrimaryText

public object `ComposableSingletons$SignupComposableKt` {
  /**
   * The empty contentDescription leaves the icon unannounced. Color.Unspecified keeps the
   * drawable's own colors instead of tinting it.
   */
  internal val lambda_1: @Composable () -> Unit = {
    Icon(
      painter = painterResource(R.drawable.ic_close),
      contentDescription = "",
      tint = Color.Unspecified
    )
  }

  /**
   * Padding is 8dp at the sides and 4dp at the top and bottom.
   */
  internal val lambda_2: @Composable () -> Unit = {
    Text(text = "اختیاری",
      modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
      color = GreyPrimaryText
    )
  }
}
