/*
 * Keeps the icons, sheet drag handles and list spacer as composable lambdas in one object, so each
 * lambda is built once and the same instance is reused. The fields are var, so reassigning one
 * changes what every later composition draws.
 */
package com.lorrodex.ui.composables

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Icon
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.lorrodex.R
import com.lorrodex.ui.theme.purplePrimary

/**
 * The opt-in is required because BottomSheetDefaults.DragHandle is experimental Material3 API.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal object HomeComposableSingletons {
    /**
     * reportsSheetDragHandle and secondSheetDragHandle have identical bodies: the drag handles of
     * two bottom sheets.
     */
    var reportsSheetDragHandle: @Composable () -> Unit = {
        BottomSheetDefaults.DragHandle()
    }

    var secondSheetDragHandle: @Composable () -> Unit = {
        BottomSheetDefaults.DragHandle()
    }

    /**
     * The LazyItemScope receiver lets this be passed directly as a lazy list item's content.
     */
    var bottomSpacerItem: @Composable LazyItemScope.() -> Unit = {
        UniversalSpacer(
            height = 50.dp
        )
    }

    var drawerMenuIcon: @Composable () -> Unit = {
        Icon(
            painterResource(id = R.drawable.ic_drawer_menu),
            "Open Navigation Drawer",
            tint = purplePrimary
        )
    }

    /**
     * The 6 dp padding insets the icon within its bounds, unlike drawerMenuIcon.
     */
    var profileIcon: @Composable () -> Unit = {
        Icon(
            painterResource(id = R.drawable.ic_profile),
            "",
            modifier = Modifier.padding(6.dp),
            tint = purplePrimary
        )
    }

}
