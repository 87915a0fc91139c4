package com.lorrodex.ui.composables

import androidx.compose.material.ScaffoldState

/**
 * Closes drawer content
 */
internal suspend fun ScaffoldState.closeDrawer() = drawerState.close()
