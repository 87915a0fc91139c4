package com.lorrodex.util

/**
 * Tells which image source the user tapped: camera or gallery.
 */
sealed class UploadState {
    object OnCameraClicked : UploadState()
    object OnGalleryClicked : UploadState()
}
