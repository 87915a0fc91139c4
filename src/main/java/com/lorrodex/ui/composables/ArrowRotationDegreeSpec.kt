/*
 * Gives a 500 millisecond tween as the animation spec for an arrow rotation driven by a Boolean
 * transition.
 */
package com.lorrodex.ui.composables

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable

internal val ArrowRotationDegreeSpec: @Composable Transition.Segment<Boolean>.() -> FiniteAnimationSpec<Float> = {
    tween(500)
}
