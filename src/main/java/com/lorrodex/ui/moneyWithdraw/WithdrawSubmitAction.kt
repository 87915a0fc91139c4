/*
 * Submits a withdrawal from form state shared with the other handlers. The view model validates
 * amount, selected entry and security step, and an empty result means valid. On success the card
 * whose sheba number equals the selection supplies the card number sent with the amount; otherwise
 * only the error message is set.
 */
package com.lorrodex.ui.moneyWithdraw

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.text.input.TextFieldValue
import com.lorrodex.model.response.bankCard.BankCard
import com.lorrodex.viewModel.quickAccess.QuickAccessViewModel

internal class WithdrawSubmitAction(
        private val viewModel: QuickAccessViewModel,
        private val amount: MutableState<TextFieldValue>,
        private val selectedCartItem: MutableState<String>,
        private val securityStep: MutableState<TextFieldValue>,
        private val userCard: State<BankCard>,
        private val errorTxt: MutableState<String>,
        private val showDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        val checkInputs = viewModel.validateInputMoneyWithdrawV2(
                amount.value.text,
                selectedCartItem.value,
                securityStep.value.text
        )
        if (checkInputs.isEmpty()) {
            // If carts is null or no card matches, an empty card number is sent.
            val cartNumber = userCard.value.carts?.find { it?.shebaNumber == selectedCartItem.value }?.cartNumber
            // checkInputs is empty here, so this clears any earlier error.
            errorTxt.value = checkInputs
            // Re-arms the result dialog so the answer to this submission is shown.
            showDialog.value = true
            viewModel.submitTheWithdraw(
                    amount.value.text,
                    cartNumber ?: "",
                    when {
                        // The security step text is sent only while the view model displays that
                        // field.
                        viewModel.shouldDisplaySecurityStepField() -> {
                            securityStep.value.text
                        }
                        else -> {
                            ""
                        }
                    }
            )
        } else {
            errorTxt.value = checkInputs
        }
    }
}
