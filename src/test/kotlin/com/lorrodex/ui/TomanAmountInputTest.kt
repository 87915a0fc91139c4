package com.lorrodex.ui

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue
import com.lorrodex.ui.internalTransfer.AmountFilterHandler
import com.lorrodex.ui.moneyWithdraw.AmountInputHandler
import com.lorrodex.util.patternRegex
import com.lorrodex.util.patternTomanRegex
import org.junit.Assert.assertEquals
import org.junit.Test

/** The amount fields of the toman withdraw and the internal transfer: what they take and spell out. */
class TomanAmountInputTest {

    @Test
    fun tomanAmountTakesDigitsOnlyAndSpellsThemOut() {
        val amount = mutableStateOf(TextFieldValue(""))
        val words = mutableStateOf("")
        val input = AmountInputHandler(patternTomanRegex, amount, words)

        input(TextFieldValue("50000"))
        assertEquals("50000", amount.value.text)
        assertEquals("fifty thousand", words.value)

        // a dot or a letter is refused: the field keeps its last accepted value
        input(TextFieldValue("500.5"))
        input(TextFieldValue("5000a"))
        assertEquals("50000", amount.value.text)
        assertEquals("fifty thousand", words.value)

        // past twelve digits the amount is taken and no longer spelled out
        input(TextFieldValue("1234567890123"))
        assertEquals("1234567890123", amount.value.text)
        assertEquals("", words.value)
    }

    @Test
    fun transferAmountTakesOneDecimalPoint() {
        val amount = mutableStateOf(TextFieldValue(""))
        val input = AmountFilterHandler(patternRegex, amount)
        input(TextFieldValue("12."))
        input(TextFieldValue("12.5"))
        assertEquals("12.5", amount.value.text)
        input(TextFieldValue("12.5.1"))
        input(TextFieldValue("-3"))
        assertEquals("12.5", amount.value.text)
    }
}
