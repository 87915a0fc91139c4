package com.lorrodex.ui.assetList

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.lorrodex.ui.composables.UniversalSpacer

/**
 * this is cahse fill to avoid recompsitiom
 * */
internal val assetListFooter: @Composable() (LazyItemScope.(Int) -> Unit) = { _ ->
    UniversalSpacer(height = 30.dp)
}
