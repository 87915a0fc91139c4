/*
 * Holds the app's shared colours and gradient brushes as top-level values, which screens and the
 * theme read by name. Most literals are 0xAARRGGBB hex, so a leading FF means fully opaque.
 * Several values are aliases of earlier ones, so changing the source colour also changes every
 * alias.
 */
package com.lorrodex.ui.theme

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

val Purple200 = Color(0xFFBB86FC)
val Purple500 = Color(0xFF6200EE)
val Purple700 = Color(0xFF3700B3)
val Teal200 = Color(0xFF03DAC5)

val WhitePrimary = Color(0xFFFFFFFF)

val BottomNavBackgroundColor = Color(0xFFFAFAFA)

val GreenPrimary = Color(0xFF29BE96)
val GreenLightPrimary = Color(0xFFEAF5F4)
val GreenProfit = Color(0xFF2DBD96)

val PurplePrimary = Color(0xFF082C5F)
/**
 * Same RGB as PurplePrimary but with alpha 0x70, which is 112 of 255, or about 44% opacity.
 */
val PurplePrimaryV2 = Color(0x70082C5F)

val RedPrimary = Color(0xFFEC0000)

val YellowPrimary = Color(0xFFE6CD00)

val GreyPrimary = Color(0xFFC6C3D6)
val GreyPrimaryV2 = Color(0xFF8F8D96)
val LoadingBackground = Color(0xFFF6FFFC)
val GreyHomePageBackGround = Color(0xFFF5F5FA)
val ShadowHomePage = Color(0xFFE4E7EF)
val GreyDivider = Color(0xFFC5C8C9)
val GreyPrimaryText = Color(0xFF6B6B6B)
val GreyLightPrimaryText = Color(0xFF959595)
val GreySuperLightPrimaryText = Color(0xFFDFDFDF)
val GreyLightSecondaryText = Color(0xFF818181)
val BackGroundGreyPrimary = Color(0xFFFDFCFF)

val PrimaryWarning = Color(0xFFFE8617)

val PurpleColor = Color(0xFFB016DA)
/**
 * An alias of GreenPrimary, so the drawer gradient's top edge changes whenever the primary green
 * does.
 */
val DrawerTopGradient = GreenPrimary
val DrawerBottomGradient = Color(0xFF7C5DC4)
val VerifiedBankCardGreen = Color(0xFF46CDA9)
val HomeExpandItemBorderColor = Color(0xFFD0E3FF)
val HomeBackgroundColor = Color(0xFFE8EBF0)
/**
 * An alias of PurplePrimary rather than a separate colour.
 */
val BottomNavigationUnselectedItemColor = PurplePrimary
val NotificationPrivateBackgroundColor = Color(0xFFEBEBEC)
val NotificationBackgroundColor = Color(0xFFFDFCFF)
val PlaceholderColor = Color(0xFF918F9E)
val GreenTextColor = Color(0xFF00A881)
val PurpleTextColor = Color(0xFF00223D)
val GreyTextColor = Color(0xFF67737B)
val GreyDarkerTextColor = Color(0xFF565656)
val WarningColor = Color(0xFFFFE5E5)
val GreyViewColor = Color(0xFFC4CBCF)
val GreyToggleColor = Color(0xFFF0F0F0)
val GreySupportColor = Color(0xFFF3F3F3)
val GreyBorderColor = Color(0xFFC4C4C4)
val GreyBorderColorUpdate = Color(0xFFD8D8D8)

val TradeBackGround = Color(0xFFF7F6F6)
/**
 * Alpha 0x17 is 23 of 255, about 9% opacity, giving a faint red tint for sold rows.
 */
val OrderSoldBg = Color(0x17FF0000)
/**
 * Uses GreenProfit's RGB at the same 9% alpha as OrderSoldBg, so bought and sold rows are equally
 * faint.
 */
val OrderBoughtBg = Color(0x172DBD96)
val GreyBackGround = Color(0xFFECECEC)
val HistoryExpandBackGround = Color(0xFFF5F2FE)

val LimitLossIconColor = Color(0xFFBDBDBD)

val UploadBackgroundColor = Color(0xFFF7F7FB)
/**
 * Written as a decimal Long instead of a hex literal like its neighbours.
 */
val UploadSheetBackgroundColor = Color(1098989630786)

/**
 * horizontalGradient runs left to right, here from PurpleColor into a pink across the full width
 * of whatever it fills.
 */
val ButtonGradient = Brush.horizontalGradient(
    listOf(
        PurpleColor,
        Color(0xFFD636A7)
    )
)

val GreenCardsGradient = Brush.horizontalGradient(
    listOf(
        VerifiedBankCardGreen,
        Color(0xFF0BEBAF)
    )
)
val RedCardsGradient = Brush.horizontalGradient(
    listOf(
        Color(0xFFFF5959),
        Color(0xFFFC2B2B)
    )
)

/**
 * verticalGradient runs top to bottom, so the green end sits at the top of the area.
 */
val AssetListGradient = Brush.verticalGradient(
    listOf(
        Color(0xFF66C8B4),
        Color(0xFF7E83C5)
    )
)

val BluePrimary = Color(0xFF2F80ED)
val grayLightSecondary = Color(0xFFF2F2F2)
/**
 * An alias of PurplePrimary.
 */
val primaryColor = PurplePrimary
