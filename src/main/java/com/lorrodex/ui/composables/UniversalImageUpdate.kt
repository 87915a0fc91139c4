/*
 * Reapplies the loading animation to an existing ImageView each time it is invoked, replacing its
 * background and starting playback again.
 */
package com.lorrodex.ui.composables

import android.graphics.drawable.AnimationDrawable
import android.widget.ImageView
import com.lorrodex.R

internal object UniversalImageUpdate: Function1<ImageView, Unit> {
  public override fun invoke(imageView: ImageView) {
     imageView.apply {
       setBackgroundResource(R.drawable.animation_loading)
       (background as AnimationDrawable).start()
     }
  }
}
