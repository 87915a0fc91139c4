/*
 * Shows a message as a short toast through the view model's appContext, so no activity reference
 * is needed.
 */
package com.lorrodex.ui.internalTransfer

import android.widget.Toast
import com.lorrodex.viewModel.quickAccess.QuickAccessViewModel

/**
 * معالج إظهار رسائل الخطأ.
 */
class ShowErrorToastHandler(
    private val viewModel: QuickAccessViewModel
) : (String) -> Unit {
    override fun invoke(message: String) {
        Toast.makeText(viewModel.appContext, message, Toast.LENGTH_SHORT).show()
    }
}
