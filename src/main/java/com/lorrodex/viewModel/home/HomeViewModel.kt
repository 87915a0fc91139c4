/*
 * Loads and holds the home screen's state: news and pager banners, the two wallet balances, the
 * coin list with user balances and favorites, the notification badge, search history and user
 * info. Each loader starts a coroutine in viewModelScope, awaits parallel ApiServices calls, and
 * publishes the result to a StateFlow, or shows a toast through the shared exception handler. The
 * coin list is built by merging the coin response with the user's asset balances, sorting, marking
 * favorites and appending tether. That appended entry depends on fetchTetherDetail, which must
 * finish first. Favorites and search history come from Room DAOs on Dispatchers.IO, and favorite
 * flags are set directly on the shared Pull objects.
 */
package com.lorrodex.viewModel.home

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.lorrodex.di.accountManger.manager.AccountManager
import com.lorrodex.di.database.favoriteCoins.FavoriteCurrencyDAO
import com.lorrodex.di.database.favoriteCoins.FavoriteCurrencyEntity
import com.lorrodex.di.database.searchHistory.SearchHistoryDAO
import com.lorrodex.di.database.searchHistory.SearchHistoryEntity
import com.lorrodex.di.network.ApiServices
import com.lorrodex.model.response.User
import com.lorrodex.model.response.assetList.AssetList
import com.lorrodex.model.response.assetList.UserBalance
import com.lorrodex.model.response.coinDetail.CoinDetail
import com.lorrodex.model.response.coins.Coins
import com.lorrodex.model.response.coins.Pull
import com.lorrodex.model.response.news.NewsReponse
import com.lorrodex.model.response.pager.PagerReponse
import com.lorrodex.model.response.refreshToken.RefreshTokenResponse
import com.lorrodex.model.response.singleBalanceReponse.SingleBalanceResponse
import com.lorrodex.model.response.userInfo.UserInfo
import com.lorrodex.ui.activities.MyApplication
import com.lorrodex.ui.home.HomeFilterState
import com.lorrodex.util.coinToSearchFavoriteEntity
import com.lorrodex.util.coinToSearchHistoryEntity
import com.lorrodex.util.extractFirstPartOfTheSymbolName
import com.lorrodex.util.favoriteCoinToFavoriteEntity
import com.lorrodex.util.handleCoinList
import com.lorrodex.util.handleListWithTether
import com.lorrodex.util.saveCoinsInPref
import com.lorrodex.util.showErrorToast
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
class HomeViewModel @Inject constructor(
    private val retro: ApiServices,
    private val searchHistoryDAO: SearchHistoryDAO,
    private val favoriteDAO: FavoriteCurrencyDAO,
    private val application: MyApplication,
    val accountManager: AccountManager,
    private val sharedPref: SharedPreferences

) : ViewModel() {


    /**
     * Written by fetchTetherDetail and read by addTetherToList; it keeps its last value when a
     * later fetch fails.
     */
    var tetherDetail: CoinDetail? = null
    /**
     * Reassigned by getHomeUpperDetail, getUserData and isTokenValid, so it refers to whichever of
     * those launched last.
     */
    var job: Job? = null
    /**
     * Joined by getHomeLowerDetail so that tether can be appended once its detail has arrived.
     */
    var tetherJob: Job? = null
    var notificationJob: Job? = null
    var jobAsset: Job? = null
    private var jobLower: Job? = null
    var userData: UserInfo? = null

    private val _showProgressBar = MutableStateFlow(false)
    val showProgressBar: StateFlow<Boolean> = _showProgressBar

    private val _showShimmer = MutableStateFlow(true)
    val showShimmer: StateFlow<Boolean> = _showShimmer

    private val itemIdsList = MutableStateFlow<List<String>>(emptyList())
    val itemIds: StateFlow<List<String>> = itemIdsList

    private val searchHistoryList = MutableStateFlow<List<SearchHistoryEntity>>(emptyList())
    val historyList: StateFlow<List<SearchHistoryEntity>> = searchHistoryList

    private val _favoritesList = MutableStateFlow<List<FavoriteCurrencyEntity>>(emptyList())
    val favoritesList: StateFlow<List<FavoriteCurrencyEntity>> = _favoritesList

    private val _displayNotification = MutableStateFlow(false)
    val displayNotification: StateFlow<Boolean> = _displayNotification

    private val _homeUpperView = MutableStateFlow(Pair(NewsReponse(), PagerReponse()))
    val homeUpperView: StateFlow<Pair<NewsReponse, PagerReponse>> = _homeUpperView

    private val _userBalance =
        MutableStateFlow(Pair(SingleBalanceResponse(), SingleBalanceResponse()))
    val userBalance: StateFlow<Pair<SingleBalanceResponse, SingleBalanceResponse>> = _userBalance

    var userAsset: AssetList? = null

    private val _coinLowerList = MutableStateFlow(Coins())
    /**
     * Holds the same finalList as coinLowerList, so a favorite or balance change on a Pull shows
     * through both.
     */
    var savedCoins: Coins? = null
    val coinLowerList: StateFlow<Coins> = _coinLowerList

    /**
     * Application context used for toasts and SharedPreferences, so the ViewModel keeps no
     * reference to an Activity.
     */
    val appContext: Context get() = application.applicationContext

    fun getApp(): MyApplication {
        return application
    }

    var callingForCoins = false
    /**
     * Any uncaught failure in the coroutines launched with this handler shows a toast and hides
     * the progress bar and the shimmer.
     */
    val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        showErrorToast(appContext, throwable.message)
        _showProgressBar.value = false
        _showShimmer.value = false
    }

    fun getHomeUpperDetail() {
        // Tether detail is fetched in its own coroutine and is not awaited here, while news and
        // pager requests run in parallel.
        job = viewModelScope.launch(exceptionHandler) {
            callingForCoins = true
            _showProgressBar.value = true

            fetchTetherDetail()

            val newsDeferred = async { retro.getNews(accountManager.getToken() ?: "") }
            val pagerDeferred = async { retro.getHomeViewPagers(accountManager.getToken() ?: "") }
            val newsResponse = newsDeferred.await()
            val pagerResponse = pagerDeferred.await()

            // A 401 on the news call starts a token refresh in a separate job; this response still
            // goes to the error branch below.
            if (newsResponse.code() == 401) {
                isTokenValid()
            }

            if (newsResponse.isSuccessful && pagerResponse.isSuccessful) {
                _homeUpperView.value =
                    Pair(
                        newsResponse.body() ?: NewsReponse(),
                        pagerResponse.body() ?: PagerReponse()
                    )
                // The banners are published 100 ms before the progress bar is hidden.
                delay(100)
                _showProgressBar.value = false
            } else {
                // The error text is taken from the failed response, the news one when both failed.
                val errorMessage = (if (!newsResponse.isSuccessful) newsResponse else pagerResponse).message()
                showErrorToast(appContext, errorMessage)
                _showProgressBar.value = false
            }

        }
    }

    fun getUserAsset() {
        // Cancelling the previous request first means that only the newest balance call can update
        // userBalance.
        jobAsset?.cancel()
        jobAsset = viewModelScope.launch(exceptionHandler) {
            // The two balance requests are sent only after a one second wait.
            delay(1000L)
            val irBalanceDeferred =
                async { retro.getSingleItemBalance(accountManager.getToken() ?: "", "IR") }
            val usdtBalanceDeferred =
                async { retro.getSingleItemBalance(accountManager.getToken() ?: "", "USDT") }
            val irBalanceResponse = irBalanceDeferred.await()
            val usdtBalanceResponse = usdtBalanceDeferred.await()

            if (irBalanceResponse.isSuccessful && usdtBalanceResponse.isSuccessful) {
                // The pair keeps a fixed order: the first is the IR balance and the second the
                // USDT balance, with an empty response object when a body is null.
                _userBalance.value =
                    Pair(
                        irBalanceResponse.body() ?: SingleBalanceResponse(),
                        usdtBalanceResponse.body() ?: SingleBalanceResponse()
                    )
            } else {
                val errorMessage = "مشکلی پیش آمده!!!"
                showErrorToast(appContext, errorMessage)
            }
        }
    }

    fun getHomeLowerDetail() {
        jobLower = viewModelScope.launch(exceptionHandler) {
            callingForCoins = true
            fetchTetherDetail()
            val coinsDeferred = async { retro.getAllCoins() }
            val assetListDeferred = async { retro.getUserAssetList(accountManager.getToken() ?: "") }
            val coinsResponse = coinsDeferred.await()
            val assetListResponse = assetListDeferred.await()

            // Guests still get the coin list: a failed asset-list call is accepted when the user
            // isn't logged in, and balances are then left unset.
            if (coinsResponse.isSuccessful && (assetListResponse.isSuccessful || !accountManager.isLoggedIn())) {
                userAsset = assetListResponse.body()
                // Balances are copied onto the coins before sorting with HomeFilterState.All.
                val sortedList = handleCoinList(
                    handleListWithUserBalance(
                        assetListResponse.body(),
                        coinsResponse.body() ?: Coins()
                    ), HomeFilterState.All
                )
                handleSavedListWithFavorites(sortedList)
                // Waits for the tether detail launched above; tether is left out only if that failed.
                tetherJob?.join()
                // Tether is appended after sorting, so it always ends up last whatever the sort
                // order.
                val finalList = addTetherToList(sortedList, assetListResponse.body()?.userBalance)
                saveCoinsInPref(finalList, appContext)
                saveAllCoins(finalList)
                _coinLowerList.value = Coins(finalList)
                savedCoins = Coins(finalList)
                _showShimmer.value = false
            } else {
                // Uses the coins error when that call failed, otherwise the asset-list error, and
                // falls back to a fixed message when that text is empty.
                val errorMessage = (if (!coinsResponse.isSuccessful) coinsResponse else assetListResponse).message().ifEmpty { "مشکلی پیش آمده!!!" }
                showErrorToast(appContext, errorMessage)
                _showShimmer.value = false
            }
        }
    }

    private fun saveAllCoins(sortedList: List<Pull>) {
        val sharedPrefEdit = sharedPref.edit()
        // Stores the whole list as JSON under the "coins" key; apply() writes to disk in the
        // background.
        val coinListString = Gson().toJson(sortedList)
        sharedPrefEdit.putString("coins", coinListString)
        sharedPrefEdit.apply()

    }

    private fun addTetherToList(
        sortedList: List<Pull>,
        userBalanceList: List<UserBalance>?
    ): List<Pull> {
        val mutableList = sortedList.toMutableList()
        // When no tether detail has arrived, the result is just an unchanged copy of sortedList.
        tetherDetail?.let { tether ->
            val tetherWithBalance = handleListWithTether(tether, userBalanceList ?: emptyList())
            mutableList.add(tetherWithBalance)
        }
        return mutableList
    }

    fun getUserNotifications() {
        notificationJob?.cancel()
        notificationJob = viewModelScope.launch(exceptionHandler) {
            delay(500)
            val theUserNotification = retro.getNotificationsV2(accountManager.getToken() ?: "")
            if (theUserNotification.isSuccessful) {
                // The badge shows only when the server has more messages than the count saved
                // under "NotificationKey". For example, 5 messages against a saved 3 gives true;
                // an empty list with nothing saved gives 0 > 0, which is false.
                _displayNotification.value =
                    (theUserNotification.body()?.message ?: emptyList()).size > getNumberNotificationSaved()
            }
        }
    }

    private fun getNumberNotificationSaved(): Int {
        return sharedPref.getInt("NotificationKey", 0)
    }

    private fun fetchTetherDetail() {
        // Replaces tetherJob each time. A failed response is only logged, so the list is built
        // without tether unless an earlier fetch succeeded.
        tetherJob = viewModelScope.launch(exceptionHandler) {
            val response = retro.getCoinDetail("USDT-USDT")
            if (response.isSuccessful) {
                // A successful call with a null body stores an empty CoinDetail, so tether is
                // still appended.
                tetherDetail = response.body() ?: CoinDetail()
            } else {
                val errorMessage = response.message().ifEmpty { "مشکلی پیش آمده!!!" }
                Log.e("qqq", "performSignup: $errorMessage")
            }
        }
    }

    private fun handleListWithUserBalance(assetList: AssetList?, coins: Coins): Coins {
        // Mutates the Pull objects of coins in place and returns that same instance. For each
        // asset, the first coin whose extracted symbol part equals nameCoin gets the asset
        // balance, or 0.0 when it is null. A null or empty asset list leaves coins unchanged.
        assetList?.userBalance?.takeIf { it.isNotEmpty() }?.let { userAsset ->
            userAsset.forEach { asset ->
                val pull = coins.pull?.find { it.symbol?.extractFirstPartOfTheSymbolName() == asset?.nameCoin }
                pull?.balance = asset?.balance ?: 0.0
            }
        }
        return coins
    }

    fun searchTheCoins(query: String): List<Pull> {
        // Favorite flags are refreshed on the shown list first; because savedCoins shares those
        // Pull objects, the search results carry the flags too.
        handleSavedListWithFavorites(_coinLowerList.value.pull ?: emptyList())
        // The symbol is matched against the query as typed and in upper case, so "bt" also finds
        // coins whose symbol part contains "BT". The Persian name is matched after trimming both
        // sides.
        return (savedCoins?.pull ?: emptyList()).filter { item ->
            val symbolMatch = item.symbolName?.extractFirstPartOfTheSymbolName()?.contains(query) == true ||
                    item.symbolName?.extractFirstPartOfTheSymbolName()?.contains(query.uppercase()) == true
            val nameMatch = item.persionName?.trim()?.contains(query.trim()) == true
            symbolMatch || nameMatch
        }
    }
    fun onExpandClicked(itemId: String) {
        // Builds a new list instead of changing the current one, so the StateFlow sees a different
        // value and emits it; tapping the same id twice removes it again.
        val currentItems = itemIdsList.value.toMutableList()
        if (currentItems.contains(itemId)) {
            currentItems.remove(itemId)
        } else {
            currentItems.add(itemId)
        }
        itemIdsList.value = currentItems
    }

    override fun onCleared() {
        super.onCleared()
        job?.cancel()
        jobLower?.cancel()
        tetherJob?.cancel()
        notificationJob?.cancel()
        jobAsset?.cancel()
    }


    private fun saveTheSearchQuery(pull: List<Pull>) {
        // Every coin that matches the query becomes its own history row, so one search can add
        // several entries.
        viewModelScope.launch(Dispatchers.IO) {
            pull.map { item ->
                val searchHistoryEntity = coinToSearchHistoryEntity(item)
                searchHistoryDAO.addSearchHistory(searchHistoryEntity)

            }
        }
    }

    fun saveSearchHistory(query: String) {
        // Queries shorter than three characters are not recorded.
        if (query.length >= 3) {
            saveTheSearchQuery(findCoinInQuery(query))
        }
    }

    fun getUserData() {
        job = viewModelScope.launch(exceptionHandler) {
            // For a logged-out user, userData is cleared without making any request.
            if (!isUserLoggedIn) {
                userData = null
                return@launch
            }

            val responseUser = retro.getUserInfo(accountManager.getToken() ?: "")

            if (responseUser.isSuccessful) {
                userData = responseUser.body()
            } else {
                userData = null
            }
        }
    }
    private fun findCoinInQuery(query: String): List<Pull> {
        // Unlike searchTheCoins, this matches against the full symbolName and the untrimmed
        // Persian name.
        return (savedCoins?.pull?: emptyList()).filter { filteredCoin ->
            filteredCoin.symbolName?.contains(query) == true || filteredCoin.symbolName?.contains(query.uppercase()) == true || filteredCoin.persionName?.contains(query) == true
        }
    }


    fun getSearchHistory() {
        viewModelScope.launch(Dispatchers.IO) {
            val history = searchHistoryDAO.getAllHistory()
            searchHistoryList.value = history
        }
    }

    fun getFavorites() {
        viewModelScope.launch(Dispatchers.IO) {
            val favorites = favoriteDAO.getAllFavorites()
            _favoritesList.value = favorites
            // Favorite flags are applied again once the favorites reload, so rows loaded before
            // them get marked.
            handleSavedListWithFavorites(_coinLowerList.value.pull ?: emptyList())
        }
    }

    fun saveFavoriteCoin(coin: Pull) {
        viewModelScope.launch(Dispatchers.IO) {
            val coinEntity = coinToSearchFavoriteEntity(coin)
            // Whether the coin is already a favorite is decided from the cached favorites list,
            // not the database. A match removes it and a miss adds it, so each call toggles the
            // coin.
            val favoriteExist = _favoritesList.value.find { it.symbolName == coinEntity.symbolName }
            if (favoriteExist == null) {
                favoriteDAO.addToFavorite(
                    coinEntity
                )
            } else {
                favoriteDAO.deleteFavorite(
                    coinEntity
                )
                // The flag has to be cleared by hand, because handleSavedListWithFavorites only
                // ever sets flags to true.
                handleSavedListWithRemovedFavorite(coinEntity)
            }
            // Reloads favorites from the database so the StateFlow and the list flags match the
            // change just made.
            getFavorites()
        }
    }

    private fun handleSavedListWithFavorites(list: List<Pull>) {
        // Matches a list item's symbol against the favorite's symbolName and sets only the first
        // match; items already flagged keep their flag.
        favoritesList.value.forEach { favorite ->
            list.find { it.symbol == favorite.symbolName }?.favorite = true
        }
    }

    private fun handleSavedListWithRemovedFavorite(favoriteEntity: FavoriteCurrencyEntity) {
        // The entity is converted back to a Pull so that its symbol can be compared with the shown
        // list.
        val theEntity = favoriteCoinToFavoriteEntity(favoriteEntity)
        val searchEntity = _coinLowerList.value.pull?.find { it.symbol == theEntity.symbol }
        searchEntity?.favorite = false
    }

    /**
     * Recomputed on each read: favorite flags are applied to the current list, which is then
     * filtered to the flagged coins.
     */
    val listOfFavoriteCoin: List<Pull> get() {
        handleSavedListWithFavorites(_coinLowerList.value.pull ?: emptyList())
        return _coinLowerList.value.pull?.filter {
            it.favorite
        } ?: emptyList()
    }

    val isUserLoggedIn: Boolean get() = accountManager.isLoggedIn()

    private fun isTokenValid() {
        // An empty refresh token is treated the same as none, and no refresh request is sent.
        val refToken = accountManager.getRefreshToken()?.ifEmpty { null }
        refToken?.let {
            job = viewModelScope.launch(exceptionHandler) {

                val refreshResponse = retro.refreshUserToken(it)
                if (refreshResponse.isSuccessful) {
                   refreshTheToken(refreshResponse.body())
                }
            }

        }
    }

    private fun refreshTheToken(refreshTokenResponse: RefreshTokenResponse?) {
        // Rebuilds the stored account with the phone number in its first three fields, the new
        // access token and the existing refresh token.
        accountManager.addAccount(
            User(
                accountManager.getUserPhone(),
                accountManager.getUserPhone(),
                accountManager.getUserPhone(),
                refreshTokenResponse?.access,
                accountManager.getRefreshToken()
            ), "passwordOfAccountManager"
        )
    }
}
