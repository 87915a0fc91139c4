/*
 * Maps the state strings of history records to a HistoryState, then to a Persian label and a theme
 * colour. It also splits timestamps into a Jalali date and a time. Each check goes state string to
 * state value to title or colour, for toman withdrawals, crypto deposits and crypto withdrawals.
 */
package com.lorrodex.util

import com.lorrodex.ui.theme.greenPrimary
import com.lorrodex.ui.theme.redPrimary
import com.lorrodex.ui.theme.yellowPrimary
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HistoryRulesTest {

    @Test
    fun statesGiveTheirLabelsAndColours() {
        // toman withdrawals and internal transfers: waiting / accept / anything else
        assertEquals("در حال انتظار", getTitleDependsOnState(getMoneyWithdrawState("waiting")))
        assertEquals("تایید شده", getTitleDependsOnState(getMoneyWithdrawState("accept")))
        assertEquals("تایید نشده", getTitleDependsOnState(getMoneyWithdrawState("reject")))
        assertEquals(greenPrimary, getColorDependsOnState(getMoneyWithdrawState("accept")))
        assertEquals(yellowPrimary, getColorDependsOnState(getMoneyWithdrawState("waiting")))
        assertEquals(redPrimary, getColorDependsOnState(getMoneyWithdrawState("")))
        // crypto deposits: "success" is accepted
        assertEquals(HistoryState.Accept, getCurrencyTransferState("success"))
        assertEquals(HistoryState.Waiting, getCurrencyTransferState("waiting"))
        // crypto withdrawals add a processing step, case-insensitively
        assertEquals("در حال انجام", getTitleDependsOnStateWithdraw(getCurrencyWithdrawStateWithdraw("Processing")))
        assertEquals("تایید شده", getTitleDependsOnStateWithdraw(getCurrencyWithdrawStateWithdraw("success")))
        assertEquals(yellowPrimary, getColorDependsOnState(getCurrencyWithdrawStateWithdraw("waiting")))
        assertEquals(redPrimary, getColorDependsOnState(getCurrencyWithdrawStateWithdraw("failed")))
    }

    @Test
    fun historyDatesAreJalaliWithTheTimeApart() {
        // 2024-01-22 becomes 1402/11/2: month and day have no leading zero, and the fractional
        // seconds are dropped from the time.
        assertEquals(Pair("1402/11/2", "12:46:16"), handleDateInHistory("2024-01-22T12:46:16.597780"))
        // A time given without seconds is returned as given.
        assertEquals(Pair("1403/1/1", "00:00"), handleDateInHistory("2024-03-20T00:00"))
        // An empty or unparsable timestamp gives dashes for both parts instead of throwing.
        assertEquals(Pair("-", "-"), handleDateInHistory(""))
        assertEquals(Pair("-", "-"), handleDateInHistory("garbage"))
    }
}
