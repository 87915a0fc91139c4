package com.lorrodex.ui.composables

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Icon
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.lorrodex.R
import com.lorrodex.ui.theme.purplePrimary

internal object `ComposableSingletons$HomeComposableKt` {
    /**
     * lambda_1 and lambda_2 have identical bodies but separate keys; each key must stay unique so
     * Compose keeps their groups apart.
     */
    var lambda_1: @Composable () -> Unit = composableLambdaInstance(
        key = -924125759,
        tracked = false
    ) @Composable {
        BottomSheetDefaults.DragHandle()
    } as @Composable () -> Unit

    var lambda_2: @Composable () -> Unit = composableLambdaInstance(
        key = -75647401,
        tracked = false
    ) @Composable {
        BottomSheetDefaults.DragHandle()
    } as @Composable () -> Unit

    /**
     * A 50 dp gap emitted as a lazy list item; the item scope is unused.
     */
    var lambda_3: @Composable LazyItemScope.() -> Unit = composableLambdaInstance(
        key = 1304390260,
        tracked = false
    ) @Composable { _: LazyItemScope ->
        UniversalSpacer(
            height = 50.dp
        )
    } as @Composable LazyItemScope.() -> Unit

    var lambda_4: @Composable () -> Unit = composableLambdaInstance(
        key = -57636728,
        tracked = false
    ) @Composable {
        Icon(
            painterResource(id = R.drawable.ic_drawer_menu),
            "Open Navigation Drawer",
            tint = purplePrimary
        )
    } as @Composable () -> Unit

    var lambda_5: @Composable () -> Unit = composableLambdaInstance(
        key = -30622548,
        tracked = false
    ) @Composable {
        // 6 dp padding on every side shrinks the drawn profile image within its slot.
        Icon(
            painterResource(id = R.drawable.ic_profile),
            "",
            modifier = Modifier.padding(6.dp),
            tint = purplePrimary
        )
    } as @Composable () -> Unit

}
