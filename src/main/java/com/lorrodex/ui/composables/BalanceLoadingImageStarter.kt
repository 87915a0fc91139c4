/*
 * Applies the balance-loading animation to an existing `ImageView` and starts it, without creating
 * a new view.
 */
package com.lorrodex.ui.composables

import android.graphics.drawable.AnimationDrawable
import android.widget.ImageView
import com.lorrodex.R

internal object BalanceLoadingImageStarter : (ImageView) -> Unit {
    override fun invoke(imageView: ImageView) {
        imageView.setBackgroundResource(R.drawable.animation_loading_balance)
        (imageView.background as AnimationDrawable).start()
    }
}
