/*
 * Supplies the arrow's rotation animation spec: a 500-millisecond tween for every segment of a
 * Boolean transition.
 */
package com.lorrodex.ui.composables

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable

internal val ArrowRotationDegree: @Composable Transition.Segment<Boolean>.() -> FiniteAnimationSpec<Float> = {
    tween(500)
}
