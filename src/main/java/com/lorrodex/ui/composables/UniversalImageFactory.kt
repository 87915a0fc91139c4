/*
 * Builds an ImageView filling its parent whose background plays the loading animation, usable
 * wherever a Context-to-view factory is expected.
 */
package com.lorrodex.ui.composables

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.ViewGroup
import android.widget.ImageView
import com.lorrodex.R

internal object UniversalImageFactory: Function1<Context, ImageView> {
  public override fun invoke(ctx: Context): ImageView  {
    return ImageView(ctx).apply {
      layoutParams = ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT
      )
      // The cast expects this resource to yield an AnimationDrawable, and start() is required
      // because frame animations do not run on their own.
      setBackgroundResource(R.drawable.animation_loading)
      (background as AnimationDrawable).start()
    }
  }
}
