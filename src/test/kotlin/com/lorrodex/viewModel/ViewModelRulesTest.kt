package com.lorrodex.viewModel

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.lorrodex.di.accountManger.module.AccountMangerModule
import com.lorrodex.di.module.AppModules
import com.lorrodex.di.network.NetworkModule
import com.lorrodex.model.response.User
import com.lorrodex.model.response.bankCard.BankCard
import com.lorrodex.stub.StubServer
import com.lorrodex.ui.activities.MyApplication
import com.lorrodex.util.defaultChain
import com.lorrodex.viewModel.quickAccess.QuickAccessViewModel
import com.lorrodex.viewModel.trade.TradeViewModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Rules held in the ViewModels themselves, built from the app's DI providers against the stub server. */
@RunWith(RobolectricTestRunner::class)
class ViewModelRulesTest {
    private lateinit var server: StubServer
    private val app = ApplicationProvider.getApplicationContext<MyApplication>()
    private val accounts by lazy { AccountMangerModule.provideAccountManager(app) }
    private val prefs by lazy { AccountMangerModule.provideSharedPreference(app) }
    private val retro by lazy { NetworkModule.provideRetrofit(NetworkModule.provideOkHttpClientBuilder()) }

    @Before
    fun start() {
        server = StubServer.start()
        System.setProperty("lorrodex.base_url", server.baseUrl())
    }

    @After
    fun stop() = server.stop()

    private fun waitFor(what: String, done: () -> Boolean) {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(25)
        }
        fail("timed out waiting for $what")
    }

    @Test
    fun anExpiredTokenIsRefreshedAfterA401AndTheNextCallWorks() {
        val phone = "09120000031"
        runBlocking {
            retro.performSignup(phone)
            val token = retro.getToken(phone, "User" + server.lastCode(phone), "").body()!!
            accounts.addAccount(User(phone, phone, phone, token.access, token.refresh), "passwordOfAccountManager")
        }
        val expired = accounts.token
        server.expireTokens(phone)
        val trade = TradeViewModel(retro, accounts, AppModules.provideFavoritesDao(AppModules.provideYourDatabase(app)), app, prefs)

        trade.getTradeFee()
        waitFor("the refreshed token") { accounts.token != expired }
        assertEquals(phone, accounts.getUserPhone())
        trade.getTradeFee()
        waitFor("the fee") { trade.tradeFee.value.fee != null }
        assertNotEquals(expired, accounts.token)
    }

    @Test
    fun quickAccessChecksItsInputsInOrder() {
        val quick = QuickAccessViewModel(retro, accounts, prefs, app)
        val noCard = "کارت مورد نظر را انتخاب کنید"
        val noChain = defaultChain.chainName
        assertEquals("مبلغ خالی است", quick.registerMoneyWithdraw("", noCard, "", BankCard()))
        assertEquals("لطفا کارت مورد نظر خود را انتخاب کنید", quick.registerMoneyWithdraw("1000", noCard, "", BankCard()))
        assertEquals("لطفا شبکه مورد نظر را انتخاب کنید ", quick.validateInput(noChain, "tx"))
        assertEquals("کد تراکنش خالی است", quick.validateInput("TRC20", ""))
        assertEquals("ادرس کیف پول خالی است", quick.validateInput("TRC20", "5", "", "", ""))
        assertEquals("", quick.validateInput("TRC20", "5", "T-address", "", ""))
        assertEquals("شماره تلفن نادرست است", quick.validateInternal("5", "0912", "USDT"))

        // with two-factor security on, the code is required as well
        prefs.edit().putBoolean("HisKey", true).commit()
        assertEquals("لطفا شناسه دو عاملی خود را وارد کنید", quick.registerMoneyWithdraw("1000", "IR12", "", BankCard()))
        assertEquals("لطفا شناسه دو عاملی خود را وارد کنید", quick.validateInput("TRC20", "5", "T-address", "", ""))
    }
}
