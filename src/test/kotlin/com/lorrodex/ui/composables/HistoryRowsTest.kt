/*
 * Renders the currency-withdraw and order history rows directly inside a LazyColumn, fed with
 * hand-built records, and checks what they print and what their callbacks receive. Each test keeps
 * the expanded ids in a mutableStateOf that the expand callback writes. A click on a row's arrow
 * therefore has to come back through the composition before the hidden detail appears. Dates and
 * numbers are asserted in the Persian digits and Jalali calendar that the rows print. The
 * activity-registering rule runs first, so the compose rule can start its bare host activity.
 */
package com.lorrodex.ui.composables

import android.app.Application
import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.assertCountEquals
import androidx.test.core.app.ApplicationProvider
import com.lorrodex.model.response.history.currency.Bardasht
import com.lorrodex.model.response.history.order.Orders
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HistoryRowsTest {
    @get:Rule(order = 0) val registerActivity = object : ExternalResource() {
        override fun before() {
            val app = ApplicationProvider.getApplicationContext<Application>()
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        }
    }
    @get:Rule(order = 1) val rule = createComposeRule()

    @Test
    fun cryptoWithdrawRowShowsJalaliDateAndAmountAndExpands() {
        // the stub's record: no STH/USDT amounts, no tx id yet
        val list = listOf<Bardasht?>(Bardasht(id = "w1", currency = "BTC", amount = 0.5, memo = "memo-1", txID = "",
            state = "waiting", dateRequested = "2024-01-22T12:46:16.5"), Bardasht(id = "w2", state = "success", dateAccepted = ""))
        // Starts empty, so both rows render collapsed. The callback appends the clicked row's id.
        val ids = mutableStateOf(listOf<String>())
        rule.setContent {
            val row = CurrencyWithdrawHistoryItem(list, ids, LocalContext.current) { ids.value = ids.value + it }
            LazyColumn { items(list.size) { with(row) { Content(it) } } }
        }
        // The row turns the Gregorian request time into a Jalali date. Substring matching lets the
        // time that follows it vary.
        rule.onNodeWithText("۱۴۰۲/۱۱/۲", substring = true).assertExists()
        rule.onNodeWithText("۰.۵").assertExists()
        // The second record sets only id, state and an empty accept date. Any field the row prints
        // from an unset value must not come out as the text null.
        rule.onAllNodesWithText("null", substring = true).assertCountEquals(0)
        rule.onNodeWithText("در حال انتظار").assertExists()
        rule.onNodeWithText("memo-1").assertDoesNotExist()
        // Both rows carry this arrow, and index 0 is the first record. The callback must therefore
        // receive w1, and the memo, hidden until now, then appears.
        rule.onAllNodesWithContentDescription("arrow down in order")[0].performClick()
        assertEquals(listOf("w1"), ids.value)
        rule.onNodeWithText("memo-1").assertExists()
    }

    @Test
    fun openOrderRowRevokesAndExpands() {
        val order = Orders(id = "o1", side = "buy", symbol = "BTC-IR", size = "0.1", price = "1000", date = "2024-01-22",
            dateTime = "10:00:00.1", karmozd = "2", priceWithKarmozd = "1002", targetPrice = 10000.0)
        val revoked = mutableListOf<String>()
        val ids = mutableStateOf(listOf<String>())
        rule.setContent {
            // The third argument is the selected tab, and with the open-orders tab the row shows
            // the revoke button. Revoking appends to revoked, while expanding replaces ids with
            // the single clicked id.
            val row = OrderHistoryItem(listOf(order), ids, mutableStateOf("سفارشات باز"), { revoked += it }, { ids.value = listOf(it) })
            // row is a function of the item scope and the index, so it is called directly rather
            // than through a Content member.
            LazyColumn { items(1) { row(this, it) } }
        }
        rule.onNodeWithText("لغو").performClick()
        assertEquals(listOf("o1"), revoked)
        // The target price is a detail that only the expanded row shows.
        rule.onNodeWithText("قیمت هدف").assertDoesNotExist()
        rule.onNodeWithContentDescription("arrow down in order").performClick()
        rule.onNodeWithText("قیمت هدف").assertExists()
        // date and dateTime join into one line: the date in Jalali, then the time with its .1
        // fraction dropped, all in Persian digits.
        rule.onNodeWithText("۱۴۰۲/۱۱/۲ ۱۰:۰۰:۰۰").assertExists()
    }
}
