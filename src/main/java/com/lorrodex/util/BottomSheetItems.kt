/*
 * Declares the entries of two bottom sheets, reports and profile, as sealed-class objects that
 * each carry a Persian title and a drawable, both passed up to the model's BottomSheetItems.
 */
package com.lorrodex.util

import com.lorrodex.R

/**
 * The reports sheet; OrderHistory to InternalHistory open the history list of the same kind.
 */
sealed class BottomSheetItems(title: String, icon: Int) : com.lorrodex.model.response.BottomSheetItems(title, icon) {
    object Asset : BottomSheetItems("لیست دارایی", R.drawable.ic_bottom_navigation_report)
    object OrderHistory : BottomSheetItems("تاریخچه سفارشات", R.drawable.ic_history_order)
    object InternalHistory : BottomSheetItems("تاریخچه انتقال داخلی", R.drawable.ic_transfer_colored)
    /**
     * The toman and currency deposit lists share one icon, as do the two withdrawal lists below;
     * only the title tells them apart.
     */
    object OrderTransferMoney : BottomSheetItems("لیست واریز تومانی", R.drawable.ic_deposite_colored)
    object OrderWithdrawMoney : BottomSheetItems("لیست برداشت تومانی", R.drawable.ic_withdraw_colored)
    object OrderTransferCurrency : BottomSheetItems("لیست واریز ارز", R.drawable.ic_deposite_colored)
    object OrderWithdrawCurrency : BottomSheetItems("لیست برداشت ارز", R.drawable.ic_withdraw_colored)
}

/**
 * Extends the model class by its full name because the simple name BottomSheetItems in this
 * package means the reports sheet's class.
 */
sealed class BottomSheetProfileItems(title: String, icon: Int) : com.lorrodex.model.response.BottomSheetItems(title, icon) {
    object Auth : BottomSheetProfileItems("احراز هویت", R.drawable.ic_auth)
    object Security : BottomSheetProfileItems("امنیت حساب", R.drawable.ic_shield)
    object Profile : BottomSheetProfileItems("حساب کاربری", R.drawable.ic_profile)
}
