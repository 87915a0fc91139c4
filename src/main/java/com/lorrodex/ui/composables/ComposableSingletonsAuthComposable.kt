package com.lorrodex.ui.composables

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import com.lorrodex.ui.theme.whitePrimary

/**
 * Holds the confirm button's text as one shared lambda, so every composition reuses one instance
 * rather than allocating anew.
 */
internal object `ComposableSingletons$AuthComposableKt` {
    // Content of the confirm button
    var lambda_1: @Composable RowScope.() -> Unit = composableLambdaInstance(
        key = -1896269932,
        tracked = false
    ) @Composable { _: RowScope ->
        Text(
            text = "\u0628\u0627\u0634\u0647",
            color = whitePrimary
        )
    } as @Composable RowScope.() -> Unit

}
