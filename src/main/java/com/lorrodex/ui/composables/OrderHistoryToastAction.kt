/*
 * Shows the given message as a short toast through the view model's appContext, for callers that
 * only supply text.
 */
package com.lorrodex.ui.composables

import android.widget.Toast
import com.lorrodex.viewModel.history.HistoryViewModel

class OrderHistoryToastAction (
    val historyViewModel: HistoryViewModel,
) : (String) -> Unit {
    override fun invoke(message: String) {
        Toast.makeText(
            historyViewModel.appContext,
            message,
            Toast.LENGTH_SHORT
        ).show()
    }
}
