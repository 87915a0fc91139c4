/*
 * Holds a segment's name and color with its span given as start and end positions in pixels.
 */
package com.lorrodex.util.seekbar

import androidx.compose.ui.graphics.Color

data class SegmentPxs(
    val name: String,
    val startPx: Float,
    val endPx: Float,
    val color: Color
)
