/*
 * Backs the quick-access money and coin screens by sending payment, withdrawal, transfer and
 * deposit-address requests to ApiServices and exposing each answer as a StateFlow that the screen
 * collects. Each action clears its old result, starts a coroutine in viewModelScope, turns on the
 * progress or shimmer flag, and then either publishes the response body or shows an error toast. A
 * single CoroutineExceptionHandler resets both loading flags when a request throws. Coin search
 * works on a cached list filled by getTransferableCoin, so that load must finish before filtering
 * returns anything. Every authorized call sends the AccountManager token, or an empty string when
 * there is none.
 */
package com.lorrodex.viewModel.quickAccess

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorrodex.di.accountManger.manager.AccountManager
import com.lorrodex.di.network.ApiServices
import com.lorrodex.model.response.DefaultApiResponse
import com.lorrodex.model.response.assetList.AssetList
import com.lorrodex.model.response.assetList.UserBalance
import com.lorrodex.model.response.bankCard.BankCard
import com.lorrodex.model.response.chainDetail.ChainDetail
import com.lorrodex.model.response.depositeAddress.DepositAddressResponse
import com.lorrodex.model.response.payment.Payment
import com.lorrodex.model.response.singleBalanceReponse.SingleBalanceResponse
import com.lorrodex.model.response.transferChain.TransferChain
import com.lorrodex.model.response.transferSymbol.Curr
import com.lorrodex.model.response.transferSymbol.TransferSymbol
import com.lorrodex.ui.activities.MyApplication
import com.lorrodex.util.IRCurr
import com.lorrodex.util.convertNumberToEnglish
import com.lorrodex.util.defaultChain
import com.lorrodex.util.defaultCurr
import com.lorrodex.util.defaultTransferSymbol
import com.lorrodex.util.dialogUnLoggedUser
import com.lorrodex.util.handleDashInCoins
import com.lorrodex.util.showErrorToast
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Hilt injects the API service, the account manager, shared preferences and the application, and
 * the application supplies the context used for toasts.
 */
@HiltViewModel
class QuickAccessViewModel @Inject constructor(
    internal val retro: ApiServices,
    internal val accountManager: AccountManager,
    private val sharedPref: SharedPreferences,
    private val application: MyApplication
) : ViewModel() {

    /**
     * Every launch but the chain and balance loads (chainJob) overwrites this, so it holds only the
     * most recently started coroutine; earlier ones remain tied to viewModelScope.
     */
    var job: Job? = null
    /**
     * Only the chain and single-balance loads use this, and each cancels it before relaunching, so
     * at most one of them runs at a time.
     */
    private var chainJob: Job? = null

    /**
     * One flag is shared by every request, so when two requests overlap, whichever finishes first
     * hides the progress bar. It is internal, so other code in the module can set it too.
     */
    internal val _showProgressBar = MutableStateFlow(false)
    val showProgressBar: StateFlow<Boolean> = _showProgressBar

    private val _showShimmer = MutableStateFlow(false)
    val showShimmer: StateFlow<Boolean> = _showShimmer

    /**
     * Submit methods reset their flows to an empty default before sending, so a collector can tell
     * a fresh server answer from the old one.
     */
    private val _moneyWithdraw = MutableStateFlow(DefaultApiResponse())
    val moneyWithdraw: StateFlow<DefaultApiResponse> = _moneyWithdraw

    internal val _internalHistoryResponse = MutableStateFlow(DefaultApiResponse())
    val internalHistoryResponse: StateFlow<DefaultApiResponse> = _internalHistoryResponse

    private val _symbolTransferResponse = MutableStateFlow(DefaultApiResponse())
    val symbolTransferResponse: StateFlow<DefaultApiResponse> = _symbolTransferResponse

    private val _depositAddress = MutableStateFlow(DepositAddressResponse())
    val depositAddress: StateFlow<DepositAddressResponse> = _depositAddress

    private val _userCards = MutableStateFlow(BankCard())
    val userCards: StateFlow<BankCard> = _userCards

    internal val _userBalance = MutableStateFlow(SingleBalanceResponse())
    val userBalance: StateFlow<SingleBalanceResponse> = _userBalance

    /**
     * Pairs a chain list with a balance, and refreshCoins resets both halves together.
     */
    internal val _currenciesWithChain = MutableStateFlow<Pair<TransferChain, SingleBalanceResponse>>(Pair(TransferChain(), SingleBalanceResponse()))
    val currenciesWithChain: StateFlow<Pair<TransferChain, SingleBalanceResponse>> = _currenciesWithChain

    private val _transferableCoin = MutableStateFlow(TransferSymbol())
    val transferableCoin: StateFlow<TransferSymbol> = _transferableCoin

    private val _currencyWithdraw = MutableStateFlow(DefaultApiResponse())
    val currencyWithdraw: StateFlow<DefaultApiResponse> = _currencyWithdraw

    private val _chainDetail = MutableStateFlow(ChainDetail())
    val chainDetail: StateFlow<ChainDetail> = _chainDetail

    /**
     * Stays empty until getTransferableCoin succeeds, so both search methods return nothing before
     * then.
     */
    var savedCurrencies = listOf<Curr>()

    /**
     * The callback runs only on an HTTP success and receives an empty Payment when the body is
     * null. On failure a toast shows the status message, or a fixed message when that is blank.
     */
    fun submitThePayment(amountInput: String, onSubmitComplete: (Payment) -> Unit) {
        job = viewModelScope.launch(exceptionHandler) {
            _showProgressBar.value = true
            val response = retro.submitPayment(invoiceAmount = amountInput, authorization = accountManager.getToken() ?: "")
            // When the message is blank, ifEmpty substitutes the fixed text.
            if (!response.isSuccessful) showErrorToast(appContext, response.message().ifEmpty { "مشکلی پیش آمده!!!" })
            else onSubmitComplete(response.body() ?: Payment())
            _showProgressBar.value = false
        }
    }

    fun submitTheWithdraw(amount: String, cart: String, auth: String) {
        // An earlier answer is cleared, so the screen's dialog waits for this one.
        refreshMoneyWithdraw()
        job = viewModelScope.launch(exceptionHandler) {
            _showProgressBar.value = true
            // The security-step preference decides which overload is called. Only the second sends
            // the verification code, and every numeric field first passes through
            // convertNumberToEnglish.
            val response = if (!shouldDisplaySecurityStepField()) retro.submitWithdrawMoney(
                amount = amount.convertNumberToEnglish(),
                cartBankId = cart.convertNumberToEnglish(),
                authorization = accountManager.getToken() ?: ""
            ) else retro.submitWithdrawMoney(
                amount = amount.convertNumberToEnglish(),
                cartBankId = cart.convertNumberToEnglish(),
                verificationCode = auth.convertNumberToEnglish(),
                authorization = accountManager.getToken() ?: ""
            )
            // If the body is null, an empty DefaultApiResponse is stored, so collectors never see
            // null.
            if (!response.isSuccessful) showErrorToast(appContext, response.message().ifEmpty { "مشکلی پیش آمده!!!" })
            else _moneyWithdraw.value = response.body() ?: DefaultApiResponse()
            _showProgressBar.value = false
        }
    }

    /**
     * Also called before loading bank cards, so an old withdraw result doesn't linger when the
     * card list reopens.
     */
    private fun refreshMoneyWithdraw() {
        _moneyWithdraw.value = DefaultApiResponse()
    }

    /**
     * Clears the four transfer result flows, and getTransferableCoin and refreshCoins call it so
     * that a new coin list starts without stale answers.
     */
    fun refreshSymbolTransfer() {
        _symbolTransferResponse.value = DefaultApiResponse()
        _currencyWithdraw.value = DefaultApiResponse()
        _internalHistoryResponse.value = DefaultApiResponse()
        _depositAddress.value = DepositAddressResponse()
    }

    /**
     * This is a property initialised during construction, before any method can launch with it.
     * Because a throw skips the lines that reset the loading flags, it resets both flags here and
     * then shows the exception message.
     */
    val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        _showProgressBar.value = false
        _showShimmer.value = false
        showErrorToast(appContext, throwable.message ?: "مشکلی پیش آمده!!!")
    }

    /**
     * The response must be both successful and exactly 200, so a 201 or 204 falls through to the
     * generic error toast and leaves the old cards in place.
     */
    fun getUserBankCard() {
        refreshMoneyWithdraw()
        job = viewModelScope.launch(exceptionHandler){
            _showProgressBar.value = true
            val response = retro.getUserCards(accountManager.getToken() ?: "")
            if (!response.isSuccessful) showErrorToast(appContext, response.message().ifEmpty { "مشکلی پیش آمده!!!" })
            else if (response.raw().code != 200) showErrorToast(appContext, "مشکلی پیش آمده!!!")
            else {
                _userCards.value = response.body() ?: BankCard()
            }
            _showProgressBar.value = false
        }
    }

    /**
     * A coin matches when its value contains the query as typed or in upper case, or its label
     * contains the query as typed. For example, "btc" matches the value "BTC" through the
     * upper-case check, while the label check stays case-sensitive.
     */
    fun getTheCoins(query: String) = savedCurrencies.filter { it?.value?.contains(query) == true || it?.value?.contains(query.uppercase()) == true || it?.label?.contains(query) == true }

    /**
     * This version publishes the result to transferableCoin instead of returning it, and an empty
     * query republishes the whole cached list.
     */
    fun getTheCoinsV2(query: String) {
        if (query.isEmpty()) _transferableCoin.value = TransferSymbol(savedCurrencies)
        else _transferableCoin.value = TransferSymbol(savedCurrencies.filter { it?.value?.contains(query) == true || it?.value?.contains(query.uppercase()) == true || it?.label?.contains(query) == true })
    }

    /**
     * The default symbol is defaultTransferSymbol's value, or "" when that is null. Clearing
     * userBalance first blanks the old coin's balance while the new one loads, and the work is
     * delegated to the overload that takes the delay first.
     */
    fun getTransferableSymbolWithChain (symbol: String = defaultTransferSymbol.value ?: "", delay: Long = 0L) {
        // An earlier symbol's load still running or waiting is cancelled, so it can't overwrite this one.
        chainJob?.cancel()
        chainJob = viewModelScope.launch(exceptionHandler) {
            _userBalance.value = SingleBalanceResponse()
            getTransferableSymbolWithChain(delay, symbol)
        }
    }

    /**
     * The delay runs before the results are cleared, so a caller can postpone the reload. The
     * shimmer stays on for the delay and the request.
     */
    fun getTransferableCoin(delay: Long = 0L, isInternal: Boolean = false) {
        job = viewModelScope.launch(exceptionHandler) {
            _showShimmer.value = true
            delay(delay)
            refreshSymbolTransfer()
            val response = retro.getTransferableSymbol()
            if (!response.isSuccessful) showErrorToast(appContext, "مشکلی پیش آمده!!!")
            else {
                val transferSymbol = response.body() ?: TransferSymbol()
                val updatedCurrencies = transferSymbol.curr?.toMutableList() ?: mutableListOf()
                // For internal transfers IRCurr is placed at index 0, so it heads both the cached
                // list and every search result.
                if (isInternal) updatedCurrencies.add(0, IRCurr)
                savedCurrencies = updatedCurrencies
                _transferableCoin.value = TransferSymbol(savedCurrencies)
            }
            _showShimmer.value = false
        }
    }

    /**
     * Passes a null chain, which the two-argument version sends as an empty string.
     */
    fun getDepositAddress(curr: String) = getDepositAddress(null, curr)

    /**
     * A null currency or chain becomes "", and the currency goes through handleDashInCoins before
     * being sent. As with bank cards, only a 200 stores the address.
     */
    fun getDepositAddress(chain: String?, curr: String?) {
        job = viewModelScope.launch(exceptionHandler) {
            _showProgressBar.value = true
            val response = retro.getDepositAddress(curr?.handleDashInCoins() ?: "", chain ?: "")
            if (!response.isSuccessful) showErrorToast(appContext, response.message().ifEmpty { "مشکلی پیش آمده!!!" })
            else if (response.raw().code != 200) showErrorToast(appContext, "مشکلی پیش آمده!!!")
            else _depositAddress.value = response.body() ?: DepositAddressResponse()
            _showProgressBar.value = false
        }
    }

    /**
     * The symbol goes through handleDashInCoins, or becomes "" when null, and the transaction id
     * is sent unchanged.
     */
    fun submitSymbolTransfer(symbol: String?, transaction: String){
        // An earlier answer is cleared, so the screen's dialog waits for this one.
        _symbolTransferResponse.value = DefaultApiResponse()
        job = viewModelScope.launch(exceptionHandler) {
            _showProgressBar.value = true
            val response = retro.submitSymbolTransfer(symbol = symbol?.handleDashInCoins() ?: "", txid = transaction, authorization = accountManager.getToken() ?: "")
            if (!response.isSuccessful) showErrorToast(appContext, response.message().ifEmpty { "مشکلی پیش آمده!!!" })
            else _symbolTransferResponse.value = response.body() ?: DefaultApiResponse()
            _showProgressBar.value = false
        }
    }
    //VALIDATION SECTION
    fun validateInput(
        chain: String?,
        transaction: String
    ): String = if (chain == defaultChain.chainName) "لطفا شبکه مورد نظر را انتخاب کنید " else if (transaction.isEmpty()) "کد تراکنش خالی است" else ""

    /**
     * Checks run in order and the first failure's message is returned, while an empty string means
     * valid. The card check compares against the card picker's placeholder text.
     */
    fun validateInputMoneyWithdraw(
        amount: String,
        cart: String,
    ): String = if (amount.isEmpty()) "مبلغ خالی است" else if (cart == "کارت مورد نظر را انتخاب کنید") "لطفا کارت مورد نظر خود را انتخاب کنید" else ""

    /**
     * Same as validateInputMoneyWithdraw, except the auth code is required only when the
     * security-step preference is on.
     */
    fun validateInputMoneyWithdrawV2(
        amount: String,
        cart: String,
        auth: String
    ): String = if (amount.isEmpty()) "مبلغ خالی است" else if (cart == "کارت مورد نظر را انتخاب کنید") "لطفا کارت مورد نظر خود را انتخاب کنید" else if (shouldDisplaySecurityStepField() && auth.isEmpty()) "لطفا شناسه دو عاملی خود را وارد کنید" else  ""

    /**
     * Fails when the chain still equals defaultChain's name, meaning none was picked. Then the
     * amount and address must be non-empty, and the security code is needed only when the
     * preference is on.
     */
    fun validateInput(
        selectedChain: String?,
        withdrawAmount: String,
        address: String,
        tag: String,
        securityCode: String
    ): String = if (selectedChain == defaultChain.chainName) "لطفا شبکه مورد نظر را انتخاب کنید " else if (withdrawAmount.isEmpty()) "مقدار را وارد کنید" else if (address.isEmpty()) "ادرس کیف پول خالی است" else if (shouldDisplaySecurityStepField() && securityCode.isEmpty()) "لطفا شناسه دو عاملی خود را وارد کنید" else  ""

    /**
     * The phone number must have at least 11 characters, so "0912345678", with 10, fails while any
     * 11-character string passes.
     */
    fun validateInternal(amount: String, phone: String, selectedCoin: String): String {
        return if (selectedCoin == defaultCurr.value) "ارز مورد نظر را انتخاب کنید" else if (amount.isEmpty()) "مقدار را وارد کنید" else if (phone.isEmpty()) "شماره تلفن خالی است" else if (phone.length < 11) "شماره تلفن نادرست است"
        else ""
    }

    /**
     * The currency falls back to "BTC" when null. The tag is sent as-is, and authCode is added
     * only in the security-step branch.
     */
    fun submitCurrencyWithdraw(amount: String, currency: String?, networkType: String?, skeyapi: String, address: String, securityCode: String){
        // An earlier answer is cleared, so the screen's dialog waits for this one.
        _currencyWithdraw.value = DefaultApiResponse()
        job = viewModelScope.launch(exceptionHandler) {
            _showProgressBar.value = true
            val response =
                if (!shouldDisplaySecurityStepField()) retro.submitSymbolWithdraw(
                    authorization = accountManager.getToken() ?: "",
                    amount = amount.convertNumberToEnglish(),
                    currency = currency?.handleDashInCoins() ?: "BTC",
                    chain = networkType ?: "",
                    tag = skeyapi,
                    address = address,
                ) else retro.submitSymbolWithdraw(
                    authorization = accountManager.getToken() ?: "",
                    amount = amount.convertNumberToEnglish(),
                    currency = currency?.handleDashInCoins() ?: "BTC",
                    chain = networkType ?: "",
                    tag = skeyapi,
                    address = address,
                    authCode = securityCode.convertNumberToEnglish(),
                )
            // An HTTP success that isn't exactly 200 still produces the generic toast and leaves
            // currencyWithdraw empty.
            if (!response.isSuccessful) showErrorToast(appContext, response.message().ifEmpty { "مشکلی پیش آمده!!!" })
            else if (response.raw().code != 200) showErrorToast(appContext, "مشکلی پیش آمده!!!")
            else _currencyWithdraw.value = response.body() ?: DefaultApiResponse()
            _showProgressBar.value = false
        }
    }

    /**
     * A null currency or chain is sent as ""; on success the detail is published, or an empty
     * ChainDetail when the body is null.
     */
    fun chainDetail(cur: String?, chain: String?) {
        job = viewModelScope.launch(exceptionHandler) {
            _showProgressBar.value = true
            val response = retro.getChainDetail(cur?.handleDashInCoins() ?: "", chain ?: "")
            if (!response.isSuccessful) showErrorToast(appContext, response.message().ifEmpty { "مشکلی پیش آمده!!!" })
            else _chainDetail.value = response.body() ?: ChainDetail()
            _showProgressBar.value = false
        }
    }

    /**
     * Returns the balance of the first entry whose nameCoin equals symbol exactly. It returns 0.0
     * when the list is null, no entry matches, or that balance is null.
     */
    fun getBalanceOfCurrency(assetList: AssetList, symbol: String): Double {
        return assetList.userBalance?.find { it?.nameCoin == symbol }?.balance
            ?: 0.0
    }

    /**
     * Reads the "HisKey" boolean preference, which defaults to false, and is consulted on each
     * call, so a change takes effect on the next submit or validation.
     */
    fun shouldDisplaySecurityStepField(): Boolean = sharedPref.getBoolean("HisKey", false)

    /**
     * Cancels the latest job explicitly, and viewModelScope is cancelled along with the ViewModel
     * as well.
     */
    override fun onCleared() {
        super.onCleared()
        job?.cancel()
    }

    /**
     * Clears the shared dialogUnLoggedUser flag, which lives outside this ViewModel.
     */
    fun setFlag() {
        dialogUnLoggedUser = false
    }

    /**
     * A getter, so each use reads the application context fresh rather than holding a copy.
     */
    val appContext: Context get() = application.applicationContext

    fun isUserLoggedIn() = accountManager.isLoggedIn()

    /**
     * Unlike the other submits, errors here go to onError instead of a toast, and success requires
     * the body's own status to be 200, not just the HTTP code.
     */
    fun submitInternalTransfer(
        symbol: String?,
        amount: String,
        receiver: String,
        description: String,
        onError: (String) -> Unit
    ) {
        // An earlier answer is cleared, so the screen's dialog waits for this one.
        _internalHistoryResponse.value = DefaultApiResponse()
        job = viewModelScope.launch(exceptionHandler) {
            _showProgressBar.value = true
            val response = retro.submitInternalTransfer(
                symbol = symbol?.handleDashInCoins() ?: "",
                amount = amount.convertNumberToEnglish(),
                receiver = receiver.convertNumberToEnglish(),
                description = description,
                authorization = accountManager.getToken() ?: ""
            )
            // A 2xx reply whose body status isn't 200 reports the body message, or "error" when
            // that message is null.
            if (!response.isSuccessful) onError(response.message().ifEmpty {  "مشکلی پیش آمده!!!" })
            else if (response.body()?.status == 200) _internalHistoryResponse.value = response.body() ?: DefaultApiResponse()
            else onError(response.body()?.message ?: "error")

            _showProgressBar.value = false
        }
    }

    /**
     * Empties the coin list and the chain-balance pair along with the transfer results, and
     * savedCurrencies is left unchanged.
     */
    fun refreshCoins() {
        _transferableCoin.value = TransferSymbol()
        _currenciesWithChain.value = Pair(TransferChain(), SingleBalanceResponse())
        refreshSymbolTransfer()
    }

    /**
     * Shares chainJob with getTransferableSymbolWithChain, so starting either one cancels a
     * pending load of the other.
     */
    fun getSingleCoinBalance(symbol: String, delay: Long = 0L) {
        // An earlier coin's balance load is cancelled, so it can't overwrite this one.
        chainJob?.cancel()
        chainJob = viewModelScope.launch(exceptionHandler) { getSingleCoinBalance(delay, symbol) }
    }
}
