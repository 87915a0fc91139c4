/*
 * Pins the string formatting helpers. The cases are grouped and truncated amounts, rial decimals,
 * and the cursor mapping of the comma-grouped price field. They also cover card-number grouping,
 * Persian and Arabic-Indic digit conversion both ways, English number words, and bank-card checks
 * by prefix.
 */
package com.lorrodex.util

import androidx.compose.ui.text.AnnotatedString
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NumberFormatTest {

    @Test
    fun amountsAreGroupedAndTruncated() {
        // Truncated, not rounded: 1234.5678 would round to 1,234.57.
        assertEquals("1,234.56", 1234.5678.toFormattedNumber())
        assertEquals("2.5", "2.50".toFormattedNumber())
        // Text that is not a number gives an empty string.
        assertEquals("", "abc".toFormattedNumber())
        assertEquals("1234", "1,234".handleComa())
        assertEquals("ABC", "ABC-XYZ".handleDashInCoins())
    }

    @Test
    fun rialAmountsOfAThousandOrMoreArePlainDecimals() {
        // No grouping commas here, and two decimals always show.
        assertEquals("1234.50", decimalFormatInRial(1234.5))
        assertEquals("1234.57", "1234.561".decimalFormatInRial())
    }

    @Test
    fun priceCursorIsShiftedOnlyByTheCommasBeforeIt() {
        // "1234567" is shown as "۱,۲۳۴,۵۶۷"
        val mapping = priceFilter(AnnotatedString("1234567")).offsetMapping
        // "1234567" becomes nine characters with two commas. Original offset 1 maps to 2 (past the
        // first comma), 4 maps to 6 (past "1,234,"), and 7 maps to the end, 9; the reverse mapping
        // undoes each.
        assertEquals(2, mapping.originalToTransformed(1))
        assertEquals(6, mapping.originalToTransformed(4))
        assertEquals(9, mapping.originalToTransformed(7))
        assertEquals(1, mapping.transformedToOriginal(2))
        assertEquals(4, mapping.transformedToOriginal(6))
        assertEquals(7, mapping.transformedToOriginal(9))
    }

    @Test
    fun cardNumbersAreGroupedByFour() {
        assertEquals("1234 5678 1234 5678", formatCard("1234567812345678"))
        // This variant puts two spaces between the groups.
        assertEquals("1234  5678", "12345678".formatToBankCard())
        // A null card number stays null.
        assertNull(formatCard(null))
    }

    @Test
    fun digitsConvertBetweenPersianAndEnglish() {
        // The Arabic decimal separator becomes "." and, two lines down, the Arabic comma becomes
        // ",".
        assertEquals("123.45", convertNumberToEnglish("۱۲۳٫۴۵"))
        assertEquals("0123456789", "٠١٢٣٤٥٦٧٨٩".convertNumberToEnglish())
        assertEquals("1,234", convertNumberToEnglish("۱،۲۳۴"))
        assertEquals("", convertNumberToEnglish(null))
        assertEquals("۱,۲۳۴.۵", "1,234.5".convertNumberToPersian())
        // The round trip keeps the phone number's leading zero.
        assertEquals("09123456789", convertNumberToEnglish(convertNumberToPersian("09123456789")))
    }

    @Test
    fun amountsAreSpelledInEnglishWords() {
        assertEquals("zero", EnglishNumberToWords.convert(0))
        assertEquals("fifteen", EnglishNumberToWords.convert(15))
        assertEquals("one hundred one", EnglishNumberToWords.convert(101))
        assertEquals("one thousand two hundred fifty", EnglishNumberToWords.convert(1250))
        // The empty thousands group of 2,000,500 is skipped, not spelled as zero.
        assertEquals("two million five hundred", EnglishNumberToWords.convert(2000500))
        assertEquals("ninety nine thousand", EnglishNumberToWords.convert(99000))
    }

    @Test
    fun bankCardsAreCheckedAndNamedByTheirPrefix() {
        // The two numbers differ only in the last digit, and only the one whose Luhn digit sum is
        // a multiple of ten (80) passes; 15 digits fail on length.
        assertTrue(isValidateDebitCard("6037991234567893"))
        assertFalse(isValidateDebitCard("6037991234567890"))
        assertFalse(isValidateDebitCard("603799123456789"))
        assertEquals("بانک ملی ایران", bankName("6037991234567893").first)
        // a listed prefix later in the number does not name the bank
        assertEquals("بانک ملت", bankName("6104336037991234").first)
        // An unlisted prefix gets the fallback name.
        assertEquals("بانک غیره", bankName("1234560000000000").first)
        assertTrue(bankStartingNumber("6037991234567893"))
        assertFalse(bankStartingNumber("1234567890123456"))
    }
}
