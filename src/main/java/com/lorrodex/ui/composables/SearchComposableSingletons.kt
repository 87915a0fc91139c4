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
internal object SearchComposableSingletons {
    // Placeholder of the search field
    var searchPlaceholder: @Composable () -> Unit = {
        Text(
            text = "\u062c\u0633\u062a\u062c\u0648 \u0627\u0631\u0632 \u062f\u06cc\u062c\u06cc\u062a\u0627\u0644",
            color = greyPrimary,
            fontSize = 12.sp,
        )
    }

    var searchIcon: @Composable () -> Unit = {
        Icon(Icons.Outlined.Search, contentDescription = "search")
    }

    var searchIconButton: @Composable () -> Unit = {
        // Reads searchIcon at composition time, so reassigning searchIcon also changes this
        // button's content.
        IconButton(onClick = {}, content = searchIcon)
    }

    var clearIcon: @Composable () -> Unit = {
        // 12 dp is half the default 24 dp icon size.
        Icon(
          Icons.Default.Clear,
          contentDescription = "Clear",
          modifier = Modifier
            .size(12.dp)
        )
    }

}
