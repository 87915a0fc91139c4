/*
 * Keeps the main screen's state: a coin list cached in SharedPreferences, the favorite coins from
 * the DAO, and the latest version-check result. It also runs the background network calls for
 * notifications, the security step, logout and token refresh. On creation the coins are read from
 * preferences, then getFavorites loads the DAO rows, sets the favorite flag on matching coins,
 * writes the list back to preferences and reloads it into state. Toggling a favorite adds or
 * deletes a DAO row and then repeats that same reload. A 401 from the security call starts a
 * refresh that stores a new access token through the account manager.
 */
package com.lorrodex.viewModel.main

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.util.Log

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.lorrodex.di.accountManger.manager.AccountManager
import com.lorrodex.di.database.favoriteCoins.FavoriteCurrencyDAO
import com.lorrodex.di.database.favoriteCoins.FavoriteCurrencyEntity
import com.lorrodex.di.network.ApiServices
import com.lorrodex.model.response.DefaultApiResponse
import com.lorrodex.model.response.User
import com.lorrodex.model.response.coins.Coins
import com.lorrodex.model.response.coins.Pull
import com.lorrodex.model.response.privateNotification.PrivateMessage
import com.lorrodex.model.response.privateNotification.PrivateNotification
import com.lorrodex.model.response.refreshToken.RefreshTokenResponse
import com.lorrodex.model.response.security.SecurityReponse
import com.lorrodex.model.response.versionCheck.VersionCheck
import com.lorrodex.ui.activities.MainActivity
import com.lorrodex.ui.activities.MyApplication
import com.lorrodex.util.displayNotification
import com.lorrodex.util.favoriteCoinToFavoriteEntity
import com.lorrodex.util.coinToSearchFavoriteEntity
import com.lorrodex.util.getCoinsFromPref
import com.lorrodex.util.saveCoinsInPref
import com.lorrodex.util.showErrorToast

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

import retrofit2.Response

/**
 * Hilt supplies every dependency, so nothing outside injection is expected to construct it.
 */
@HiltViewModel
class MainViewModel @Inject constructor(private val accountManager: AccountManager,
                                        private val application: MyApplication,
                                        private val sharedPref: SharedPreferences,
                                        internal val favoriteDAO: FavoriteCurrencyDAO,
                                        private val retro: ApiServices) : ViewModel()
{
    /**
     * Each of startUpdates, getUserSecurityDetail, getVersionCheck, logoutApiCall and isTokenValid
     * overwrites this reference, and the coroutine started before keeps running in viewModelScope.
     */
    var job: Job? = null
    var notificationJob: Job? = null

    private val _versionCheck = MutableStateFlow(VersionCheck())
    val versionCheck: StateFlow<VersionCheck> get() = _versionCheck

    /**
     * In-memory copy of the DAO rows, replaced only by getFavorites; saveFavoriteCoin reads it to
     * choose between adding and deleting.
     */
    internal val _favoritesList = MutableStateFlow<List<FavoriteCurrencyEntity>>(emptyList())
    private val _coinList = MutableStateFlow(Coins())

    /**
     * Catches exceptions that escape the coroutines launched with it, such as network failures
     * thrown by Retrofit calls, and logs them so they end that coroutine instead of the app.
     */
    val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        Log.e("TAG", "error main: ${throwable.message}")
    }

    /**
     * The coins must be loaded before getFavorites runs, because that call marks favorites inside
     * _coinList.
     */
    init {
        _coinList.value = Coins(pull = getCoinList())
        getFavorites()
    }

    fun getCoinList(): List<Pull>{
        return getCoinsFromPref(appContext) ?: emptyList()
    }

    /**
     * Matches symbolName against the query both as typed and uppercased, but persionName only as
     * typed. For example, "btc" finds symbolName "BTC" through the uppercase check. An empty query
     * matches every coin, and a null pull gives an empty list.
     */
    fun searchTheCoins(query: String): List<Pull> {
        val coins = _coinList.value.pull
        return coins?.filter { coin ->
            coin.symbolName?.contains(query) == true || coin.symbolName?.contains(query.uppercase()) == true || coin.persionName?.contains(query) == true
        } ?: emptyList()
    }

    fun saveFavoriteCoin(coin: Pull) {
        viewModelScope.launch (Dispatchers.IO){
            val toFavoriteEntity = coinToSearchFavoriteEntity(coin)
            // The decision uses the last loaded favorites snapshot, comparing symbolName values.
            val isItemExitFav = _favoritesList.value.find { it.symbolName == toFavoriteEntity.symbolName }
            if (isItemExitFav == null) {
                favoriteDAO.addToFavorite(toFavoriteEntity)
            }
            else {
                favoriteDAO.deleteFavorite(favorite = toFavoriteEntity)
                // This is needed because handleSavedListWithFavorites only ever sets favorite to
                // true, so a removed coin would otherwise stay starred.
                handleSavedListWithRemovedFavorite(toFavoriteEntity)
            }
            // Reloads the favorites and re-marks and persists the coin list after either branch.
            getFavorites()
        }
    }

    /**
     * The star of a coin row: toggles the coin in the favorites.
     */
    fun handleAddUserOptionalCoins(item: Pull?) {
        item?.let { saveFavoriteCoin(it) }
    }

    /**
     * The entity is converted back with favoriteCoinToFavoriteEntity and matched on symbol. The
     * Pull object is changed in place, so no new Coins value is emitted here; the getFavorites
     * call that follows saves and re-emits the list.
     */
    internal fun handleSavedListWithRemovedFavorite(savedCoin: FavoriteCurrencyEntity) {
        val savedFavoriteCoin = favoriteCoinToFavoriteEntity(savedCoin)
        val coins = _coinList.value.pull
        val coin = coins?.find { it.symbol == savedFavoriteCoin.symbol }
        coin?.favorite = false
    }

    internal fun getFavorites() {
        // Runs on the IO dispatcher, so the DAO read and the preference write and read in
        // handleSavedListWithFavorites stay off the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            val favoriteList = favoriteDAO.getAllFavorites()
            _favoritesList.value = favoriteList
            handleSavedListWithFavorites()
        }
    }

    /**
     * Each favorite's symbolName is compared with the coins' symbol, and each match gets favorite
     * = true. For example, favorites [BTC] and coins [BTC, ETH] leave only BTC flagged. Saving to
     * preferences and reading back produces a new Coins object, so the StateFlow emits even though
     * the earlier changes were made in place.
     */
    private fun handleSavedListWithFavorites() {
        val iterator = _favoritesList.value.iterator()
        while (iterator.hasNext()) {
            val saveCoin = iterator.next()
            val coins = _coinList.value.pull
            val foundedCoin = coins?.find { it.symbol == saveCoin.symbolName }
            foundedCoin?.favorite = true
        }
        saveCoinsInPref(_coinList.value.pull ?: emptyList() , appContext)
        val coinsList = getCoinsFromPref(appContext) ?: emptyList()
        _coinList.value = Coins(pull = coinsList)
    }

    val appContext: Context
        get() = application.applicationContext

    val app: MyApplication
        get() = application

    fun isUserLoggedIn(): Boolean {
        return accountManager.isLoggedIn()
    }

    fun logUserOut(activity: MainActivity) {
        accountManager.LogOut(activity = activity)
    }

    fun startUpdates() {
        // Waits 10 seconds before the first poll and then checks every 10 seconds. The loop ends
        // only when the job is cancelled or viewModelScope is cleared, and it skips polling while
        // logged out.
        job = viewModelScope.launch {
            delay(10000)
            while (true) {
                if (accountManager.isLoggedIn()) {
                    getUserNotification()
                }
                delay(10000)
            }
        }

    }

    // Marks the latest private message as seen, then shows it as a notification
    private fun getUserNotification() {
        // Each tick starts a separate coroutine, and notificationJob keeps only the newest.
        notificationJob = viewModelScope.launch(exceptionHandler) {
            // An absent token is sent as an empty string rather than skipping the request.
            val token = accountManager.token ?: ""
            val userNotification: Response<PrivateNotification> = retro.getPrivateNotifications(
                token
            )
            if (userNotification.isSuccessful) {
                val response = userNotification.body()
                val lastNotificationMessage: PrivateMessage =
                    response?.privateMessages?.takeIf { it.isNotEmpty() }?.last() ?: return@launch
                // Only on API 26 and above is the message marked seen and shown; below that
                // nothing happens.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val notificationId = lastNotificationMessage.id.toString()
                    val seenNotification: Response<DefaultApiResponse> =
                        retro.seenNotification(token = accountManager.token ?: "", notificationId = notificationId)
                    // The notification is displayed only after the server accepts the seen call.
                    if (seenNotification.isSuccessful) {
                        displayNotification(privateMessages = lastNotificationMessage, context = appContext)
                    }
                } else {
                    return@launch
                }
            } else {
                return@launch
            }
        }
    }

    private fun saveUserSecurityStep(isUserInHisSecurityStep: Boolean){
        // apply() writes asynchronously and does not report failure.
        sharedPref.edit().putBoolean("HisKey",isUserInHisSecurityStep).apply()

    }

    fun getUserSecurityDetail(){
        Log.e("bbb","getUserSecurityDetail")
        if (isUserLoggedIn()) {
            job = viewModelScope.launch(exceptionHandler) {
                val userSecurity: Response<SecurityReponse> =
                    retro.getUserSecurity(accountManager.token ?: "")

                // After a 401 starts the refresh, this coroutine continues, and since a 401 is
                // unsuccessful the error toast below is also shown.
                if (userSecurity.code() == 401) {
                    isTokenValid()
                }

                if (userSecurity.isSuccessful) {
                    val response = userSecurity.body()
                    // Status 210 stores true, any other non-null status stores false, and a null
                    // status or body leaves the stored flag as it was.
                    response?.status?.let { status ->
                        if (status == 210) {
                            saveUserSecurityStep(true)
                        }
                        else {
                            saveUserSecurityStep(false)
                        }
                    }
                }
                else {
                    // Uses the fixed text when Retrofit's message() is empty.
                    showErrorToast(appContext, userSecurity.message().ifEmpty { "مشکلی پیش آمده!!!" })
                }
            }
        }
    }

    fun getVersionCheck() {
        job = viewModelScope.launch(exceptionHandler) {
            val versionCheck: Response<VersionCheck> = retro.getVersionCheck()
            if (versionCheck.isSuccessful) {
                // A successful response with a null status, or with any status other than 200,
                // leaves versionCheck unchanged.
                val status = versionCheck.body()?.status
                if (status != null) {
                    val versionBody = versionCheck.body()
                    Log.e("TAG", "getVersionCheck: ${versionBody?.version}")
                    if (status == 200) {
                        val versionCheckRes = versionCheck.body() ?: VersionCheck()
                        _versionCheck.value = versionCheckRes
                    }
                }
            }
            else {
                showErrorToast(appContext, versionCheck.message().ifEmpty { "مشکلی پیش آمده!!!" })
            }
        }
    }

    fun logoutApiCall(){
        job = viewModelScope.launch (exceptionHandler){
            val logoutResponse = retro.logout(token = accountManager.token ?: "")
            // Only failures are reported; local sign-out is handled separately by logUserOut.
            if (!logoutResponse.isSuccessful) {
                showErrorToast(appContext, logoutResponse.message().ifEmpty { "مشکلی پیش آمده!!!" })
            }
        }

    }

    private fun isTokenValid()
    {
        val refreshToken = accountManager.refreshToken
        // Without a refresh token nothing is attempted. An unsuccessful refresh response is
        // ignored, so the stored token stays as it was.
        if (refreshToken.isNullOrEmpty()) return
        else{
            job = viewModelScope.launch(exceptionHandler) {
                val refreshResponse = retro.refreshUserToken(refreshToken)
                if (refreshResponse.isSuccessful) {
                    refreshTheToken(refreshResponse.body())
                }
            }
        }
    }

    private fun refreshTheToken(refresh: RefreshTokenResponse?)
    {
        // Rebuilds the account from stored values: userPhone fills userId, email and phoneNumber,
        // and the existing refresh token is kept. Only the access token changes, and a null body
        // stores a null token.
        accountManager.addAccount(
            user = User(
                userId = accountManager.userPhone,
                email = accountManager.userPhone,
                phoneNumber = accountManager.userPhone,
                token = refresh?.access,
                refreshToken = accountManager.refreshToken
            ),
            password = "passwordOfAccountManager"
        )

    }
}
