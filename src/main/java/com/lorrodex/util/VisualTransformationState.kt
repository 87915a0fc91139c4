package com.lorrodex.util

/**
 * Selects the filter TextFieldTransformation applies: price, date or convert.
 */
sealed class VisualTransformationState {
    object Price : VisualTransformationState()
    object Date : VisualTransformationState()
    object Convert: VisualTransformationState()
}
