/*
 * Returns one fixed Float animation spec for every Boolean transition segment, shaped as a
 * composable function that fits a transitionSpec parameter.
 */
package com.lorrodex.ui.composables

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable

/**
 * Creates arrow opening/closing animation specs
 */
internal object ArrowRotationSpec : @Composable (
    Transition.Segment<Boolean>) -> FiniteAnimationSpec<Float> {
    @Composable
    override fun invoke(segment: Transition.Segment<Boolean>): FiniteAnimationSpec<Float> {
        // The segment is ignored, so both directions run 500 ms.
        return tween(500)
    }
}
