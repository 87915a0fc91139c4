/*
 * Pairs a bottom sheet entry's title with an Int icon; open for subclassing.
 */
package com.lorrodex.model.response

open class BottomSheetItems (
    val title :String,
    val icon :Int
)
