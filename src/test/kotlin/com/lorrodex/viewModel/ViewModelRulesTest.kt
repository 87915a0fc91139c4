/*
 * Tests rules kept inside ViewModels: token refresh after a 401, the order of
 * QuickAccessViewModel's input checks, and clearing of the spinner and shimmer when calls fail.
 * ViewModels come from a SplashActivity's ViewModelProvider, against a StubServer. Waiting uses
 * waitFor, which idles Robolectric's main looper between checks so that results posted to the main
 * thread are delivered.
 */
@file:OptIn(com.google.accompanist.pager.ExperimentalPagerApi::class, androidx.compose.animation.ExperimentalAnimationApi::class)

package com.lorrodex.viewModel

import android.content.Context
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.lorrodex.TestApp
import com.lorrodex.di.accountManger.module.AccountMangerModule
import com.lorrodex.stub.StubServer
import com.lorrodex.ui.activities.SplashActivity
import com.lorrodex.util.defaultChain
import com.lorrodex.viewModel.home.HomeViewModel
import com.lorrodex.viewModel.notification.NotificationViewModel
import com.lorrodex.viewModel.quickAccess.QuickAccessViewModel
import com.lorrodex.viewModel.trade.TradeViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Rules held in the ViewModels themselves; the ViewModels come from the app's DI, against the stub server. */
@RunWith(RobolectricTestRunner::class)
class ViewModelRulesTest {
    /**
     * JUnit 4 builds a new instance for every test method, so every test gets its own server;
     * stop() shuts it down after the test.
     */
    private val stub: StubServer = TestApp.startStub()
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Built lazily, on the first ViewModel request, which in these tests comes after the sign-in
     * and token expiry.
     */
    private val viewModels by lazy { ViewModelProvider(Robolectric.buildActivity(SplashActivity::class.java).create().get()) }

    @After
    fun stop() = stub.stop()

    /**
     * Polls for up to 10 seconds of wall-clock time, idling the main looper and pausing 20 ms
     * between tries; on timeout it fails with the given description.
     */
    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
    }

    @Test
    fun anExpiredTokenIsRefreshedAfterA401AndTheNextCallWorks() {
        val phone = "09120000031"
        TestApp.signIn(stub, phone)
        val accounts = AccountMangerModule.provideAccountManager(context)
        val expired = accounts.token
        // StubServer sets the access expiry of this phone's sessions to zero, so the next call
        // gets a 401 while the refresh token still works.
        stub.expireTokens(phone)
        val trade = viewModels[TradeViewModel::class.java]

        // This first call meets the 401; only the stored token changing is awaited, and the call's
        // own result is not checked.
        trade.getTradeFee()
        waitFor("the refreshed token") { accounts.token != expired }
        // The refresh keeps the signed-in phone.
        assertEquals(phone, accounts.getUserPhone())
        // The second call uses the refreshed token and has to return the fee.
        trade.getTradeFee()
        waitFor("the fee") { trade.tradeFee.value.fee != null }
        assertNotEquals(expired, accounts.token)
    }

    @Test
    fun quickAccessChecksItsInputsInOrder() {
        val quick = viewModels[QuickAccessViewModel::class.java]
        val noCard = "کارت مورد نظر را انتخاب کنید"
        // An empty amount is reported before the missing card, which comes next.
        assertEquals("مبلغ خالی است", quick.validateInputMoneyWithdrawV2("", noCard, ""))
        assertEquals("لطفا کارت مورد نظر خود را انتخاب کنید", quick.validateInputMoneyWithdrawV2("1000", noCard, ""))
        // The default chain counts as no chain chosen; the expected text ends in a space and must
        // match exactly.
        assertEquals("لطفا شبکه مورد نظر را انتخاب کنید ", quick.validateInput(defaultChain.chainName, "tx"))
        assertEquals("کد تراکنش خالی است", quick.validateInput("TRC20", ""))
        assertEquals("ادرس کیف پول خالی است", quick.validateInput("TRC20", "5", "", "", ""))
        // An empty string means every input passed.
        assertEquals("", quick.validateInput("TRC20", "5", "T-address", "", ""))
        // "0912" is too short for a phone number and is refused.
        assertEquals("شماره تلفن نادرست است", quick.validateInternal("5", "0912", "USDT"))

        // with two-factor security on, the code is required as well
        AccountMangerModule.provideSharedPreference(context).edit().putBoolean("HisKey", true).commit()
        assertEquals("لطفا شناسه دو عاملی خود را وارد کنید", quick.validateInputMoneyWithdrawV2("1000", "IR12", ""))
        assertEquals("لطفا شناسه دو عاملی خود را وارد کنید", quick.validateInput("TRC20", "5", "T-address", "", ""))
    }

    @Test
    fun failedCallsHideTheSpinnerAndShimmer() {
        val phone = "09120000032"
        TestApp.signIn(stub, phone)
        // After expiry the home calls below get 401s; the test checks that the shimmer and
        // progress flags are cleared and that the toast shows.
        stub.expireTokens(phone)
        val home = viewModels[HomeViewModel::class.java]
        home.getHomeLowerDetail()
        waitFor("the shimmer off after the asset list's 401") { !home.showShimmer.value }
        assertEquals("Unauthorized", ShadowToast.getTextOfLatestToast())
        home.getHomeUpperDetail()
        waitFor("the progress off after the news' 401") { !home.showProgressBar.value }

        // Expired again, because expireTokens also covers any token refreshed in between, so the
        // notification call meets a 401 too.
        stub.expireTokens(phone)
        val notifications = viewModels[NotificationViewModel::class.java]
        notifications.readNotification("1")
        waitFor("the progress off after a failed mark as read") { !notifications.showProgressBar.value }
        // With the server stopped the connection fails, so the next call throws instead of
        // returning a status.
        stub.stop() // offline
        notifications.getNotifications()
        waitFor("the progress off after the call threw") { !notifications.showProgressBar.value }
    }
}
