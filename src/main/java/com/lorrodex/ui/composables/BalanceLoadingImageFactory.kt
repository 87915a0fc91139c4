/*
 * Factory that creates an `ImageView` filling its parent, with the balance-loading animation as
 * its background, already running.
 */
package com.lorrodex.ui.composables

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.ViewGroup
import android.widget.ImageView
import com.lorrodex.R

internal object BalanceLoadingImageFactory : (Context) -> ImageView {
    override fun invoke(context: Context): ImageView {
        return ImageView(context).apply {
            layoutParams =
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            // The cast requires this resource to inflate to an `AnimationDrawable`, otherwise it
            // throws `ClassCastException`.
            setBackgroundResource(R.drawable.animation_loading_balance)
            (background as AnimationDrawable).start()
        }
    }
}
