/*
 * Three shared widgets: a shimmering placeholder row for lists that are still loading, a
 * two-option toggle bound to a String state, and a WebView host. In the shimmer, one infinite
 * float animation moves a gradient brush, and every placeholder shape paints with that brush. The
 * toggle stores the chosen option's own text, so selection is decided by comparing strings. The
 * WebView is built once by the AndroidView factory and is not touched after that.
 */
package com.lorrodex.ui.composables

import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.isSpecified
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.lorrodex.ui.theme.GreySuperLightPrimaryText
import com.lorrodex.ui.theme.GreyToggleColor
import com.lorrodex.ui.theme.PurplePrimary
import com.lorrodex.ui.theme.WhitePrimary

/**
 * A loading placeholder row (coin icon and two text bars) with a moving shimmer.
 */
@Composable
fun ShimmerItems() {
    // x runs from 0 to 1000 in 1000 ms and then jumps back to 0 (Restart), so the highlight sweeps
    // in one direction once a second.
    val x by rememberInfiniteTransition(label = "shimmer").animateFloat(
        initialValue = 0f, targetValue = 1000f,
        animationSpec = infiniteRepeatable(tween(1000), RepeatMode.Restart), label = "shimmer"
    )
    // The band is 300 px wide and ends at x. At x = 500 it runs from 200 to 500, with white at
    // 350. Outside the band, the grey end colours extend.
    val brush = Brush.linearGradient(
        listOf(GreySuperLightPrimaryText, Color.White, GreySuperLightPrimaryText),
        start = Offset(x - 300f, 0f), end = Offset(x, 0f)
    )
    Row(modifier = Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
        // Clip comes before background, so the brush fills only the circle or the rounded bar.
        Spacer(modifier = Modifier.size(30.dp).clip(CircleShape).background(brush))
        Spacer(modifier = Modifier.width(8.dp))
        Column {
            // The two bars take 50% and 30% of the column width, so they read as a title line and
            // a shorter subtitle.
            Spacer(modifier = Modifier.fillMaxWidth(0.5f).height(12.dp).clip(RoundedCornerShape(4.dp)).background(brush))
            Spacer(modifier = Modifier.height(6.dp))
            Spacer(modifier = Modifier.fillMaxWidth(0.3f).height(10.dp).clip(RoundedCornerShape(4.dp)).background(brush))
        }
    }
}

/**
 * Two-option toggle: a tap writes that option's text into selectedButton, whose option is drawn
 * selected.
 */
@Composable
fun UniversalToggleBtn(
    firstText: String,
    secText: String,
    selectedButton: MutableState<String>,
    width: Dp = Dp.Unspecified,
    paddingValues: PaddingValues = PaddingValues(4.dp),
    fontSize: TextUnit = 13.sp,
    backgroundList: Color = GreyToggleColor
) {
    // Dp.Unspecified, the default, makes the toggle fill the width; a given width fixes its size
    // instead.
    Row(
        modifier = (if (width.isSpecified) Modifier.width(width) else Modifier.fillMaxWidth())
            .clip(RoundedCornerShape(12.dp))
            .background(backgroundList)
            .padding(paddingValues)
    ) {
        // Selection is plain text equality. If the state holds neither text, nothing is
        // highlighted; if both texts are equal, both are highlighted.
        listOf(firstText, secText).forEach { text ->
            val selected = selectedButton.value == text
            // weight(1f) gives the two options equal halves; clip before clickable keeps the
            // ripple inside the rounded shape.
            Text(
                text = text,
                modifier = Modifier
                    .weight(1f)
                    .clip(RoundedCornerShape(12.dp))
                    .clickable { selectedButton.value = text }
                    .background(if (selected) PurplePrimary else backgroundList)
                    .padding(8.dp),
                color = if (selected) WhitePrimary else Color.Black,
                fontSize = fontSize,
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * An android WebView (JavaScript on) that loads url.
 */
@Composable
fun CustomWebView(modifier: Modifier = Modifier, url: String) {
    // factory runs only when the view is first created, and no update lambda is given, so a later
    // change of url is not loaded.
    AndroidView(modifier = modifier, factory = {
        WebView(it).apply {
            settings.javaScriptEnabled = true
            // A plain WebViewClient makes link taps load inside this WebView instead of being
            // handed to another app.
            webViewClient = WebViewClient()
            loadUrl(url)
        }
    })
}
