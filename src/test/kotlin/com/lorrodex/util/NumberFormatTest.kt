package com.lorrodex.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NumberFormatTest {

    @Test
    fun amountsAreGroupedAndTruncated() {
        assertEquals("1,234.56", 1234.5678.toFormattedNumber())
        assertEquals("2.5", "2.50".toFormattedNumber())
        assertEquals("", "abc".toFormattedNumber())
        assertEquals("1234", "1,234".handleComa())
        assertEquals("ABC", "ABC-XYZ".handleDashInCoins())
    }

    @Test
    fun cardNumbersAreGroupedByFour() {
        assertEquals("1234 5678 1234 5678", formatCard("1234567812345678"))
        assertEquals("1234  5678", "12345678".formatToBankCard())
        assertNull(formatCard(null))
    }
}
