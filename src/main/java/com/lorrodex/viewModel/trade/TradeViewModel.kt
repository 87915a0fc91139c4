/*
 * Backs the trade screens: it keeps the UI state in StateFlows, loads coin details, balances,
 * fees, order history and coin lists through ApiServices, and submits fast, limit and spot orders.
 * Each request runs in viewModelScope under exceptionHandler, and most requests store their Job in
 * the shared job field. The coin list is first read from SharedPreferences and then replaced from
 * the network. savedCoins holds the full list, and _coins shows the part that state selects (All,
 * Favorites or Search). Favourites come from FavoriteCurrencyDAO into _favoritesList and are
 * marked by setting the favorite flag on the Pull items themselves.
 */
package com.lorrodex.viewModel.trade

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.lorrodex.di.accountManger.manager.AccountManager
import com.lorrodex.di.database.favoriteCoins.FavoriteCurrencyDAO
import com.lorrodex.di.database.favoriteCoins.FavoriteCurrencyEntity
import com.lorrodex.di.network.ApiServices
import com.lorrodex.model.response.User
import com.lorrodex.model.response.coinDetail.CoinDetail
import com.lorrodex.model.response.coinItemTrade.CoinItemTrade
import com.lorrodex.model.response.coins.Coins
import com.lorrodex.model.response.coins.Pull
import com.lorrodex.model.response.history.order.OrderHistory
import com.lorrodex.model.response.refreshToken.RefreshTokenResponse
import com.lorrodex.model.response.singleBalanceReponse.SingleBalanceResponse
import com.lorrodex.model.response.trade.TradeResponse
import com.lorrodex.model.response.tradeFee.TradeFee
import com.lorrodex.ui.activities.MyApplication
import com.lorrodex.util.Quadruple
import com.lorrodex.util.TradeExpandState
import com.lorrodex.util.extractFirstPartOfTheSymbolName
import com.lorrodex.util.favoriteCoinToFavoriteEntity
import com.lorrodex.util.getCoinsFromPref
import com.lorrodex.util.handleListWithTether
import com.lorrodex.util.OrderHistoryType
import com.lorrodex.util.navigateToHistory
import com.lorrodex.util.showErrorToast
import com.lorrodex.util.tradeItemIR
import androidx.navigation.NavController
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class TradeViewModel @Inject constructor(
    internal val retro: ApiServices,
    internal val accountManager: AccountManager,
    internal val favoriteDAO: FavoriteCurrencyDAO,
    private val application: MyApplication,
    private val sharedPref: SharedPreferences,
) : ViewModel() {

    /**
     * Each launch overwrites this field, so only the most recent request can be cancelled through
     * it.
     */
    var job: Job? = null
    /**
     * Only getLiveAllCoins sets this, so a new coin list request can cancel one that is still
     * running.
     */
    private var coinsJob: Job? = null

    //region stateFlow
    internal val _favoritesList = MutableStateFlow<List<FavoriteCurrencyEntity>>(emptyList())
    val favoritesList: StateFlow<List<FavoriteCurrencyEntity>> = _favoritesList

    /**
     * Starts true, so loading shows until a request sets it to false.
     */
    internal val _showProgressBar = MutableStateFlow(true)
    val showProgressBar: StateFlow<Boolean> = _showProgressBar

    /**
     * Only getUserSingleBalance sets this, and it does not touch _showProgressBar.
     */
    private val _displayBalanceLoading = MutableStateFlow(false)
    val displayBalanceLoading: StateFlow<Boolean> = _displayBalanceLoading

    private val _orderHistoryList = MutableStateFlow(OrderHistory())
    fun getOrderHistoryList(): StateFlow<OrderHistory> = _orderHistoryList

    /**
     * Read synchronously from SharedPreferences while the object is built; sharedPref is a
     * constructor parameter, so it is already set.
     */
    private val _coins = MutableStateFlow(getSavedAllCoins())
    val coins: StateFlow<Coins> = _coins

    private val _tradeResponse = MutableStateFlow(TradeResponse())
    val tradeResponse: StateFlow<TradeResponse> = _tradeResponse

    private val _userSingleBalance = MutableStateFlow(SingleBalanceResponse())
    val userSingleBalance: StateFlow<SingleBalanceResponse> = _userSingleBalance

    private val _tradeFee = MutableStateFlow(TradeFee())
    val tradeFee: StateFlow<TradeFee> = _tradeFee

    /**
     * getCoinDetail raises this on success and changeInitValue lowers it, so it acts as a one-time
     * signal.
     */
    private val _shouldChangeInitValue = MutableStateFlow(false)
    val shouldChangeInitValue: StateFlow<Boolean> = _shouldChangeInitValue

    /**
     * Detail, trade items with tradeItemIR first, favourite-marked saved coins and balance are
     * published together, so observers see one consistent set.
     */
    private val _coinDetail =
        MutableStateFlow(Quadruple(CoinDetail(), CoinItemTrade(), Coins(), SingleBalanceResponse()))
    val coinDetail: StateFlow<Quadruple<CoinDetail, CoinItemTrade, Coins, SingleBalanceResponse>> =
        _coinDetail

    /**
     * Ids of expanded order rows; an id is present while its row is open.
     */
    private val _orderHistoryIdsList = MutableStateFlow<List<String>>(emptyList())
    fun getOrderHistoryIdsList(): StateFlow<List<String>> = _orderHistoryIdsList
    //endregion

    //region Trade state
    var state: TradeExpandState = TradeExpandState.All
    /**
     * Kept with state so that handleCoinsWithState can re-run the last search when a fresh list
     * arrives.
     */
    var searchQuery = ""
    //endregion

    //region Coins demand flow
    var tetherJob: Job? = null
    /**
     * Stays null until fetchTetherDetail succeeds; while it is null, addTetherToList adds nothing.
     */
    var tetherDetail: CoinDetail? = null
    /**
     * Each call replaces tetherJob. A null body stores an empty CoinDetail, and a failed response
     * keeps the previous tetherDetail.
     */
    private fun fetchTetherDetail() {
        tetherJob = viewModelScope.launch(exceptionHandler) {
            val call = retro.getCoinDetail("USDT-USDT")
            if (call.isSuccessful) tetherDetail = call.body() ?: CoinDetail()
            else Log.e("qqq", "performSignup: ${call.message()}")
        }
    }

    /**
     * The full list last loaded, with favourite flags set; the Favorites and Search views filter
     * it, and resetSearch shows it whole.
     */
    var savedCoins: Coins? = null

    init {
        // This runs asynchronously on IO, so lists marked before it finishes see no favourites.
        fillTheFavoriteList()
    }

    /**
     * Clears the flag that getCoinDetail raises.
     */
    fun changeInitValue() {
        _shouldChangeInitValue.value = false
    }

    fun resetTradeResponse() {
        _tradeResponse.value = TradeResponse()
    }

    fun isUserLoggedIn() = accountManager.isLoggedIn

    /**
     * The three async requests run at the same time in this coroutine, and all three are awaited
     * before the result is checked.
     */
    fun getCoinDetail(crypto: String, firstSymbol: String, secondSymbol: String) {
        job = viewModelScope.launch(exceptionHandler) {
            _showProgressBar.value = true
            _tradeResponse.value = TradeResponse()

            // Not awaited here: it launches its own coroutine, so tetherDetail may still be null
            // when this method finishes.
            fetchTetherDetail()

            val requestCoinDetail = async { fetchCoinDetail(crypto, firstSymbol) }
            val requestTradeItem = async { fetchCoinTradeItems(crypto) }
            val requestUserSingleBalance = async { fetchSingleItemBalance(secondSymbol) }

            val coinDetailResponse = requestCoinDetail.await()
            val tradeItemResponse = requestTradeItem.await()
            val singleBalanceResponse = requestUserSingleBalance.await()

            // Only the detail and trade item calls must succeed. A failed balance call has a null
            // body, so an empty SingleBalanceResponse is used.
            if (coinDetailResponse.isSuccessful && tradeItemResponse.isSuccessful) {
                // Builds from SharedPreferences, not from savedCoins, and adds no tether because
                // addTether defaults to false.
                val saveList = getSavedAllCoins()

                _shouldChangeInitValue.value = true

                _coinDetail.value = Quadruple(
                    coinDetailResponse.body() ?: CoinDetail(),
                    handleTradeItem(tradeItemResponse.body() ?: CoinItemTrade()),
                    handleListWithFav(saveList),
                    singleBalanceResponse.body() ?: SingleBalanceResponse()
                )

                // Also published on its own so getUserSingleBalance can later refresh the balance
                // without reloading the detail.
                _userSingleBalance.value = singleBalanceResponse.body() ?: SingleBalanceResponse()

            } else {
                appContext.showErrorToast("مشکلی پیش آمده!!!")
            }
            // Runs after either branch, but not when an exception ends the coroutine early.
            _showProgressBar.value = false
        }
    }

    //endregion

    //region History
    fun onOrderExpandClicked(itemId: String) {
        // Copies the list so the StateFlow gets a new value. Example: with ["a"], clicking "a"
        // gives [] and clicking "b" gives ["a","b"].
        val temp = _orderHistoryIdsList.value.toMutableList()
        if (temp.contains(itemId)) temp.remove(itemId) else temp.add(itemId)
        _orderHistoryIdsList.value = temp
    }

    /**
     * Only toggles expansion, like onOrderExpandClicked; it fetches nothing.
     */
    fun getOrderHistoryFilters(itemId: String) = onOrderExpandClicked(itemId)

    /**
     * Revokes an open order; on success the order history page is opened.
     */
    fun getOrderDetail(id: String, navController: NavController) = revokeOrder(id, {
        appContext.showErrorToast(" لغو موفقیت آمیز بود")
        navController.navigateToHistory(OrderHistoryType.OrderHistory)
    }, { appContext.showErrorToast(it) })

    /**
     * The progress bar is set before the launch. Success needs an HTTP success and a body status
     * of 200. Any other body status passes the body message, or "Error", to onError, and an HTTP
     * failure passes a fixed message.
     */
    fun revokeOrder(id: String, onSuccess: () -> Unit, onError: (String) -> Unit) {

        _showProgressBar.value = true
        job = viewModelScope.launch(exceptionHandler) {
            // A missing token becomes an empty string, and the request is still sent; the other
            // token reads below work the same way.
            val userToken = accountManager.token ?: ""
            val call = retro.revokeTheOrder(userToken, id)
            if (call.isSuccessful) {
                if (call.body()?.status == 200)
                    onSuccess()
                else {
                    onError(call.body()?.message ?: "Error")
                }
            } else {
                onError("مشکلی پیش آمده")
            }
            // The progress bar stays for half a second after the callback has run.
            delay(500)
            _showProgressBar.value = false
        }
    }

    /**
     * Shows no progress bar. On failure the previous history stays in _orderHistoryList.
     */
    fun getOrderHistory() {
        job = viewModelScope.launch(exceptionHandler) {
            val userToken = accountManager.token ?: ""
            val response = retro.getHistoryOrders(userToken)
            if (response.isSuccessful) {
                _orderHistoryList.value = response.body() ?: OrderHistory()
            } else appContext.showErrorToast(
                response.message().ifEmpty { "مشکلی پیش آمده!!!" }
            )
        }
    }
    //endregion

    //region New User Holding Balance
    fun getUserSingleBalance(coin: String) {
        job = viewModelScope.launch(exceptionHandler) {
            _displayBalanceLoading.value = true
            val userToken = accountManager.token ?: ""
            val call = retro.getSingleItemBalance(userToken, coin)
            if (call.isSuccessful) {
                _userSingleBalance.value = call.body() ?: SingleBalanceResponse()
            } else appContext.showErrorToast(
                call.message().ifEmpty { "مشکلی پیش آمده!!!" }
            )
            // Not reached if an exception ends the coroutine, so the balance spinner would stay
            // on.
            _displayBalanceLoading.value = false
        }
    }
    //endregion

    //region all coins
    internal fun saveAllCoins(sortedList: List<Pull>) {
        // Writes under the same "coins" key that getSavedAllCoins reads. apply updates the
        // in-memory preferences at once, so a following read already sees the new list.
        val editor = sharedPref.edit()
        editor.putString("coins", Gson().toJson(sortedList))
        editor.apply()
    }

    private fun getSavedAllCoins(): Coins {
        val gson = Gson()
        // When nothing is saved yet this is null, and Gson returns null for null input, so the
        // Coins is built from a null list.
        val json = sharedPref.getString("coins", null)
        val type = PullListType().type
        return Coins(gson.fromJson(json, type))
    }

    /**
     * savedCoins is first filled from preferences, so the views have data while the request runs.
     * This method does not write the network list back to preferences.
     */
    fun getLiveAllCoins() {
        savedCoins = getSavedAllCoins()
        // Cancels the previous coin list request before fetching again; other requests go on.
        if (coinsJob?.isActive == true) coinsJob?.cancel()
        coinsJob = viewModelScope.launch(exceptionHandler
        ) {
            getSavedAllCoins()
            val result = retro.getAllCoins()
            // Waits for a tether detail request still running, so tether is not left out.
            tetherJob?.join()
            if (result.isSuccessful) {
                // savedCoins must be set before the next line, because the Favorites and Search
                // branches of handleCoinsWithState read it. Each handleListWithFav call adds
                // tether to a new copy, so tether appears once in each list.
                savedCoins = handleListWithFav(result.body(), true)
                _coins.value = handleCoinsWithState(result.body())
            } else appContext.showErrorToast(
                result.message().ifEmpty { "مشکلی پیش آمده!!!" }
            )
        }
    }

    /**
     * Example: in Search state with searchQuery "bt", the fresh list is ignored and savedCoins is
     * filtered again; in All state the body is marked and gets tether.
     */
    private fun handleCoinsWithState(body: Coins?): Coins {
        val list = when (state) {
            TradeExpandState.All -> handleListWithFav(body, true)
            TradeExpandState.Favorites -> filterFavoriteCoins()
            TradeExpandState.Search -> getQueryCoins(searchQuery)
        }
        return list
    }

    /**
     * Toggles the favourite for this symbol. A removal clears the flag on savedCoins right away.
     * An addition is flagged by getFavorites' own coroutine, which runSaveFavoriteCoin waits for
     * before saving.
     */
    fun saveFavoriteCoin(coin: Pull) {
        // Runs on IO because runSaveFavoriteCoin works with the database.
        viewModelScope.launch(Dispatchers.IO) { runSaveFavoriteCoin(coin) }
    }

    fun getFavoriteCoins(value: Int) {
        // 0 selects All and shows savedCoins whole; any other value, such as 1, selects Favorites.
        expandViewState(if (value == 0) TradeExpandState.All else TradeExpandState.Favorites)
        if (value == 0) resetSearch()
        else _coins.value = filterFavoriteCoins()
    }

    private fun filterFavoriteCoins(): Coins {
        // Depends on the favourite flags already being set on savedCoins; with savedCoins null the
        // result is empty.
        return Coins(savedCoins?.pull?.filter { it.favorite } ?: emptyList())
    }

    private fun getQueryCoins(query: String): Coins {
        // Side effect: this re-marks favourites and publishes the whole savedCoins to _coins
        // before the filtered result is returned; callers then overwrite _coins.
        handleSavedListWithFavorites()
        return Coins(
            (savedCoins?.pull?.filter {
                // A coin matches when the first part of its symbol contains the query as typed or
                // in upper case, or when persionName contains it as typed. If that first part is
                // "BTC", "bt" matches through "BT". An empty query matches every item that has
                // either field.
                val symbolFirstPart = it.symbolName?.extractFirstPartOfTheSymbolName()
                ((symbolFirstPart?.contains(query)) == true) ||
                        (symbolFirstPart?.contains(query.uppercase()) == true) ||
                        (it.persionName?.contains(query) == true)
            } ?: emptyList())
        )
    }

    fun resetSearch() {
        // Leaves state unchanged; getFavoriteCoins(0) sets All before calling this.
        _coins.value = savedCoins ?: Coins()
    }

    fun searchCoin(query: String) {
        // State and query are saved before filtering, so a later getLiveAllCoins repeats this
        // search.
        expandViewState(TradeExpandState.Search)
        searchQuery = query
        _coins.value = getQueryCoins(query)
    }

    fun expandViewState(state: TradeExpandState) {
        this.state = state
    }
    //endregion

    fun getTradeFee() {
        // Shows no progress bar.
        job = viewModelScope.launch(exceptionHandler) {
            val userToken = accountManager.token ?: ""
            val response = retro.getTradeFee(userToken)

            // A 401 only starts a background token refresh. The fee is not requested again, and
            // the error toast below still shows because a 401 is not successful.
            if (response.code() == 401) {
                isTokenValid()
            }

            if (response.isSuccessful) {
                _tradeFee.value = response.body() ?: TradeFee()
            } else appContext.showErrorToast(
                response.message().ifEmpty { "مشکلی پیش آمده!!!" }
            )
        }
    }

    /**
     * Returns nothing. With a blank or missing refresh token it does nothing, and a failed refresh
     * is ignored; it also overwrites job.
     */
    private fun isTokenValid() {
        val refreshToken = accountManager.refreshToken?.takeIf { it.isNotEmpty() }
        if (refreshToken != null) {
            job = viewModelScope.launch(exceptionHandler) {
                val call = retro.refreshUserToken(refreshToken)
                if (call.isSuccessful) {
                    refreshTheToken(call.body())
                }
            }
        }
    }

    private fun refreshTheToken(response: RefreshTokenResponse?) {
        // The phone number fills the first three fields, the new access token comes from the
        // response (null if the body is null), and the stored refresh token is kept.
        val user = User(
            accountManager.userPhone, accountManager.userPhone,
            accountManager.userPhone, response?.access, accountManager.refreshToken
        )
        accountManager.addAccount(user, "passwordOfAccountManager")
    }

    fun submitFastTrade(
        selectedCurrency: String,
        selectedToman: String,
        typeTrade: String,
        amount: Double,
        masterPrice: Double,
        fullPrice: Double,
        firstDecimal: Int, secondDecimal: Int
    ) {

        job = viewModelScope.launch(exceptionHandler) {
            _showProgressBar.value = true
            // Tether uses its own endpoint, which sends no phone number and a literal 0 in place
            // of the two decimal arguments.
            val response =
                if (selectedCurrency != "USDT") {
                    val userPhoneNumber = accountManager.userPhone

                    val userToken = accountManager.token ?: ""

                    // for normal networking
                    retro.submitFastTrade(
                        selectedCurrency, selectedToman, userPhoneNumber,
                        typeTrade, amount, masterPrice,
                        fullPrice, firstDecimal, secondDecimal, userToken
                    )
                } else {
                    // for if network buying tether
                    val userToken = accountManager.token ?: ""

                    retro.submitFastTradeForUSDT(
                        selectedCurrency, selectedToman, typeTrade, amount,
                        masterPrice,
                        fullPrice, 0, userToken
                    )
                }



            if (response.isSuccessful) {
                _tradeResponse.value = response.body() ?: TradeResponse()
                // The response is stored for any body status, but only status 200 reloads the
                // order history.
                if (response.body()?.status == 200) {
                    refreshTradeItems()
                }
            } else appContext.showErrorToast(
                response.message().ifEmpty { "مشکلی پیش آمده!!!" }
            )
            _showProgressBar.value = false
        }
    }

    /**
     * Reloads only the order history.
     */
    private fun refreshTradeItems() {
        getOrderHistory()
    }

    fun limitOrderTrade(
        spanType: String,
        selectedCurrency: String,
        selectedToman: String,
        typeTrade: String,
        amount: Double,
        masterPrice: Double,
        fullPrice: Double,
        firstDecimal: Int, secondDecimal: Int
    ) {
        // Same flow as submitFastTrade with spanType, but no history reload.
        job = viewModelScope.launch(exceptionHandler) {
            _showProgressBar.value = true
            val userToken = accountManager.token ?: ""

            val response = retro.submitLimitOrderTrade(
                selectedCurrency, selectedToman, spanType, typeTrade, amount,
                masterPrice,
                fullPrice, firstDecimal, secondDecimal, userToken
            )

            if (response.isSuccessful) {
                _tradeResponse.value = response.body() ?: TradeResponse()
            } else appContext.showErrorToast(
                response.message().ifEmpty { "مشکلی پیش آمده!!!" }
            )
            _showProgressBar.value = false
        }
    }

    fun submitSpotOrder(
        selectedCurrency: String,
        selectedToman: String,
        span: String,
        firstDecimal: Int,
        secondDecimal: Int,
        masterPrice: Double,
        fullPrice: Double,
        typeTrade: String,
        orderType: String,
        takeProfit: String,
        stopLoss: String,
        amountWithoutFee: Double
    ) {
        // Take-profit and stop-loss are sent as given strings. The response is stored whatever its
        // body status.
        job = viewModelScope.launch(exceptionHandler) {
            _showProgressBar.value = true
            val userToken = accountManager.token ?: ""

            val response = retro.submitSpotOrderTrade(
                selectedCurrency, selectedToman, span, typeTrade, orderType,
                takeProfit, stopLoss, amountWithoutFee,
                masterPrice, masterPrice,
                fullPrice, firstDecimal, secondDecimal, userToken
            )

            if (response.isSuccessful) {
                _tradeResponse.value = response.body() ?: TradeResponse()
            } else appContext.showErrorToast(
                response.message().ifEmpty { "مشکلی پیش آمده!!!" }
            )
            _showProgressBar.value = false
        }
    }

    //region favorites
    internal fun handleSavedListWithRemovedFavorite(favoriteCurrencyEntity: FavoriteCurrencyEntity) {
        // Inside the lambda, this is the mapped value from apply, not the ViewModel. Only the
        // first saved item with that symbol is cleared, and _coins is not re-published.
        favoriteCoinToFavoriteEntity(favoriteCurrencyEntity).apply {
            savedCoins?.pull?.firstOrNull { it.symbol == this.symbol }?.favorite = false
        }
    }

    private fun handleSavedListWithFavorites() {
        // Only sets flags to true and never clears them; removals depend on
        // handleSavedListWithRemovedFavorite.
        _favoritesList.value.forEach { favorite ->
            savedCoins?.pull?.firstOrNull { it.symbol == favorite.symbolName }?.favorite = true
        }
        _coins.value = savedCoins ?: Coins()
    }

    private fun fillTheFavoriteList() {
        viewModelScope.launch(Dispatchers.IO) {
            _favoritesList.value = favoriteDAO.getAllFavorites()
        }
    }

    internal fun getFavorites() {
        // Reloads favourites from the database before marking, so the flags match the stored set;
        // this is the coroutine the saveFavoriteCoin comment refers to.
        viewModelScope.launch(Dispatchers.IO) {
            _favoritesList.value =
                favoriteDAO.getAllFavorites()
            handleSavedListWithFavorites()
        }
    }

    private fun handleListWithFav(
        all: Coins?,
        addTether: Boolean = false
    ): Coins {
        // Changes the given Pull objects in place, matching favourite symbolName against symbol;
        // only the first item per symbol is marked.
        _favoritesList.value.forEach { favorite ->
            all?.pull?.firstOrNull { it.symbol == favorite.symbolName }?.favorite = true
        }

        return if (addTether) Coins(addTetherToList(all?.pull ?: emptyList())) else Coins(
            all?.pull ?: emptyList()
        )
    }

    private fun addTetherToList(list: List<Pull>): List<Pull> {
        // Works on a copy, so the caller's list is unchanged; tether goes at the end, once per
        // call.
        return list.toMutableList().apply {
            tetherDetail?.let{

                this.add(handleListWithTether(it))
            }
        }
    }
    //endregion

    //region marginTrade
    private fun handleTradeItem(tradeItem: CoinItemTrade): CoinItemTrade {
        return tradeItem.apply {
            // Inserts into the response's own list at index 0; a null list is left as it is.
            list?.add(0,tradeItemIR)
        }
    }
    //endregion

    val exceptionHandler = TradeExceptionHandler(CoroutineExceptionHandler, this)

    /**
     * Only the latest job and tetherJob are cancelled explicitly; viewModelScope cancels the rest
     * when the model is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        // Cancelling job stops only the latest request stored there.
        job?.cancel()
        tetherJob?.cancel()
    }

    /**
     * Reads preferences through getCoinsFromPref on every access; null becomes an empty list.
     */
    val coinList: List<Pull> get() = getCoinsFromPref(appContext) ?: emptyList()

    /**
     * The application context is used for the toasts, so no Activity is held by this ViewModel.
     */
    val appContext: Context get() = application.applicationContext

    val app get() = application

}
