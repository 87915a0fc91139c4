/*
 * Describes a named seek bar segment by its start position and optional color; Unspecified is what
 * SeekerState falls back to when no segment matches.
 */
package com.lorrodex.util.seekbar

import androidx.compose.ui.graphics.Color

data class Segment(
    val name: String,
    val start: Float,
    val color: Color = Color.Unspecified
) {
    companion object {
        val Unspecified = Segment("", 0f)
    }
}
