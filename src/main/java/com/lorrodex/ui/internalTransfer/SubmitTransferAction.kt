/*
 * Submits an internal transfer built from the form state. The view model first checks amount,
 * recipient and coin, and only an empty error string lets the request go out. On success the error
 * text is cleared, the dialog flag is set and submission errors are shown as toasts.
 */
package com.lorrodex.ui.internalTransfer

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import com.lorrodex.model.response.transferSymbol.Curr
import com.lorrodex.viewModel.quickAccess.QuickAccessViewModel

/**
 * إجراء إرسال التحويل.
 */
class SubmitTransferAction(
    private val viewModel: QuickAccessViewModel,
    private val amount: MutableState<TextFieldValue>,
    private val transferTo: MutableState<TextFieldValue>,
    private val coinItemSelected: MutableState<Curr>,
    private val errorTxt: MutableState<String>,
    private val description: MutableState<TextFieldValue>,
    private val showDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // A null coin value is validated as an empty string, yet submitInternalTransfer below gets
        // the raw, possibly null value.
        val err = viewModel.validateInternal(
            amount.value.text,
            transferTo.value.text,
            coinItemSelected.value.value ?: ""
        )
        
        if (err.isEmpty()) {
            errorTxt.value = ""
            // Re-arms the result dialog so the answer to this submission is shown.
            showDialog.value = true
            viewModel.submitInternalTransfer(
                coinItemSelected.value.value,
                amount.value.text,
                transferTo.value.text,
                description.value.text,
                ShowErrorToastHandler(viewModel)
            )
        } else {
            // Only the error text changes here; nothing is sent, and the fields and dialog flag
            // stay as they were.
            errorTxt.value = err
        }
    }
}
