/*
 * Supplies the animation spec for a Boolean transition's Float value, returning a 500 ms tween for
 * every segment in either direction. It runs as a composable lambda: a replaceable group is opened
 * before the spec is built and closed after it, and trace events surround the work only while
 * tracing is active.
 */
package com.lorrodex.ui.moneyWithdraw

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal class ArrowRotationSpec : (Transition.Segment<Boolean>, Composer?, Int) -> FiniteAnimationSpec<Float> {
    override fun invoke(segment: Transition.Segment<Boolean>, composer: Composer?, changed: Int): FiniteAnimationSpec<Float> {
        // Throws if no composer is passed; this group start must stay paired with the end call
        // below.
        composer!!.startReplaceableGroup(1614957637)
        if (isTraceInProgress()) {
            traceEventStart(
                    1614957637,
                    changed,
                    -0x1,
                    "com.lorrodex.ui.moneyWithdraw.MoneyWithdrawScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MoneyWithdrawScreen.kt:309)"
            )
        }
        val animationSpec = tween<Float>(500)
        if (isTraceInProgress()) {
            traceEventEnd()
        }

        composer.endReplaceableGroup()
        return animationSpec
    }
}
