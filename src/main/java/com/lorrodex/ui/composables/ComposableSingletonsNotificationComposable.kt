package com.lorrodex.ui.composables

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.unit.dp

internal object `ComposableSingletons$NotificationComposableKt` {
    /**
     * One shared 25 dp spacer item for a lazy list; it captures nothing, so reuse is harmless.
     */
    var lambda_1: @Composable LazyItemScope.() -> Unit = composableLambdaInstance(
        key = -1670204790,
        tracked = false
    ) @Composable { _: LazyItemScope ->
        UniversalSpacer(height = 25.dp)
    } as @Composable LazyItemScope.() -> Unit

}
