package com.lorrodex.ui.composables

import android.graphics.drawable.AnimationDrawable
import android.widget.ImageView
import com.lorrodex.R

internal object BalanceLoadingImageStarter : (ImageView) -> Unit {
    override fun invoke(it: ImageView) {
        // This applies the same resource and cast rule as the factory.
        it.setBackgroundResource(R.drawable.animation_loading_balance)
        (it.background as AnimationDrawable).start()
    }
}
