package com.lorrodex.ui.composables

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.outlined.Search
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lorrodex.ui.theme.greyPrimary

/**
 * No lambda here captures state, so one instance serves every composition.
 */
internal object ComposableSingletonsSearchComposable {
    // Placeholder of the search field
    var lambda_1: @Composable () -> Unit = {
        Text(
            text = "\u062c\u0633\u062a\u062c\u0648 \u0627\u0631\u0632 \u062f\u06cc\u062c\u06cc\u062a\u0627\u0644",
            color = greyPrimary,
            fontSize = 12.sp,
        )
    }

    var lambda_2: @Composable () -> Unit = {
        Icon(Icons.Outlined.Search, contentDescription = "search")
    }

    var lambda_3: @Composable () -> Unit = {
        // Reads lambda_2 at composition time, so reassigning lambda_2 also changes this button's
        // content.
        IconButton(onClick = {}, content = lambda_2)
    }

    var lambda_4: @Composable () -> Unit = {
        // 12 dp is half the default 24 dp icon size.
        Icon(
          Icons.Default.Clear,
          contentDescription = "Clear",
          modifier = Modifier
            .size(12.dp)
        )
    }

}
