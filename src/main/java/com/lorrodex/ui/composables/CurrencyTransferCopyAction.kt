/*
 * Click action that copies the transfer's wallet transaction id to the clipboard and confirms with
 * a short toast.
 */
package com.lorrodex.ui.composables

import android.content.Context
import android.widget.Toast
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import com.lorrodex.model.response.history.currency.Variz

class CurrencyTransferCopyAction(
    private val clipboardManager: ClipboardManager,
    private val order: Variz?,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        // A null order or id copies an empty string, and the toast still shows.
        val tx = order?.walletTxId ?: ""
        val annotatedString = AnnotatedString(tx)
        clipboardManager.setText(annotatedString)
        Toast.makeText(context, "کپی شد!", Toast.LENGTH_SHORT).show()
    }
}
