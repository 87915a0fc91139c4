/*
 * Gives each colour and gradient defined in Color.kt a second, lower-case top-level name in the
 * same package, so screens can use either spelling and get the same value.
 */
package com.lorrodex.ui.theme

// The screens read Color.kt's values under lower-case names (a file of their own: their JVM
// getters would clash with Color.kt's).
val assetListGradient = AssetListGradient
/**
 * Each alias is a top-level val, set once when this file's class is first loaded, and copies the
 * capitalised value it names; a colour added to Color.kt has a lower-case name only once a
 * matching line is added here.
 */
val backGroundGreyPrimary = BackGroundGreyPrimary
val bottomNavBackgroundColor = BottomNavBackgroundColor
val buttonGradient = ButtonGradient
val greenPrimary = GreenPrimary
val greenProfit = GreenProfit
val greenTextColor = GreenTextColor
val greyBackGround = GreyBackGround
val greyBorderColor = GreyBorderColor
val greyBorderColorUpdate = GreyBorderColorUpdate
val greyDarkerTextColor = GreyDarkerTextColor
val greyDivider = GreyDivider
val greyHomePageBackGround = GreyHomePageBackGround
val greyLightPrimaryText = GreyLightPrimaryText
val greyPrimary = GreyPrimary
val greyPrimaryText = GreyPrimaryText
val greySuperLightPrimaryText = GreySuperLightPrimaryText
val greyTextColor = GreyTextColor
val greyToggleColor = GreyToggleColor
val greyViewColor = GreyViewColor
val homeExpandItemBorderColor = HomeExpandItemBorderColor
val loadingBackground = LoadingBackground
val orderBoughtBg = OrderBoughtBg
val orderSoldBg = OrderSoldBg
val purpleColor = PurpleColor
val purplePrimary = PurplePrimary
val purpleTextColor = PurpleTextColor
val redPrimary = RedPrimary
val shadowHomePage = ShadowHomePage
val tradeBackGround = TradeBackGround
val whitePrimary = WhitePrimary
val yellowPrimary = YellowPrimary
