/*
 * Tracks which segment a seek position falls in as observable Compose state, and passes drag
 * deltas from its DraggableState to onDrag when one is set; rememberSeekerState keeps one instance
 * across recompositions.
 */
package com.lorrodex.util.seekbar

import androidx.compose.foundation.gestures.DraggableState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

class SeekerState {
    var currentSegment by mutableStateOf(Segment.Unspecified)

    internal val draggableState = DraggableState {
        onDrag?.invoke(it)
    }
    internal var onDrag: ((Float) -> Unit)? = null

    // Picks the last segment whose start is not past the given value.
    internal fun currentSegment(process: Float, segments: List<Segment>): Segment {
        // For segments listed by ascending start 0, 0.3 and 0.7, a process of 0.5 picks the 0.3
        // segment; a process below every start gives Unspecified.
        currentSegment = segments.findLast {
            process >= it.start
        } ?: Segment.Unspecified
        return currentSegment
    }
}

@Composable
fun rememberSeekerState() = remember {
    SeekerState()
}
