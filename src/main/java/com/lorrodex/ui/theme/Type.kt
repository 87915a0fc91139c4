/*
 * Material typography built on one font family of bundled font files at several weights.
 */
package com.lorrodex.ui.theme

import androidx.compose.material.Typography
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.lorrodex.R

/**
 * The extra-black file is registered at weight 950, above Black (900), so text must request
 * FontWeight(950) to get it.
 */
val family = FontFamily(
    Font(R.font.iranyekan, weight = FontWeight.Normal, FontStyle.Normal),
    Font(R.font.iranyekan_bold, weight = FontWeight.Bold),
    Font(R.font.iranyekan_black, weight = FontWeight.Black),
    Font(R.font.iranyekan_medium, weight = FontWeight.Medium),
    Font(R.font.iranyekan_extrabold, weight = FontWeight.ExtraBold),
    Font(R.font.iranyekan_extrablack, weight = FontWeight(950))
)

/**
 * Only body1 is customised: 13sp, normal weight, black; other styles keep Material defaults with
 * this family.
 */
val Typography = Typography(
    defaultFontFamily = family,
    body1 = TextStyle(
        fontSize = 13.sp,
        fontWeight = FontWeight.Normal,
        color = Color.Black,
        fontFamily = family
    ),
)
