/*
 * Declares the app's HTTP endpoints for Retrofit, which turns each suspend method into a request.
 * Non-2xx replies do not throw; they arrive as a Response whose body is null, so callers check
 * isSuccessful first, while network failures throw. Most calls carry the session in a header named
 * token, but the deposit-address, coin and version lookups send none. Form posts encode their
 * @Field values as application/x-www-form-urlencoded, and the profile and card uploads pass a
 * prebuilt RequestBody instead. Several paths serve both a GET that reads and a POST that changes
 * data.
 */
package com.lorrodex.di.network

import com.lorrodex.model.response.DefaultApiResponse
import com.lorrodex.model.response.addCart.AddCartResponse
import com.lorrodex.model.response.assetList.AssetList
import com.lorrodex.model.response.assetListV2.AssetListV2
import com.lorrodex.model.response.auth.AuthResponse
import com.lorrodex.model.response.auth.AuthResult
import com.lorrodex.model.response.bankCard.BankCard
import com.lorrodex.model.response.chainDetail.ChainDetail
import com.lorrodex.model.response.coinDetail.CoinDetail
import com.lorrodex.model.response.coinItemTrade.CoinItemTrade
import com.lorrodex.model.response.coins.Coins
import com.lorrodex.model.response.depositeAddress.DepositAddressResponse
import com.lorrodex.model.response.history.currency.CurrencyTransferHistory
import com.lorrodex.model.response.history.currency.CurrencyWithdrawHistory
import com.lorrodex.model.response.history.internal.InternalHistory
import com.lorrodex.model.response.history.money.MoneyTransferHistory
import com.lorrodex.model.response.history.money.MoneyWithdrawHistory
import com.lorrodex.model.response.history.order.OrderHistory
import com.lorrodex.model.response.news.NewsReponse
import com.lorrodex.model.response.notification.Notification
import com.lorrodex.model.response.pager.PagerReponse
import com.lorrodex.model.response.payment.Payment
import com.lorrodex.model.response.privateNotification.PrivateNotification
import com.lorrodex.model.response.refreshToken.RefreshTokenResponse
import com.lorrodex.model.response.security.SecurityReponse
import com.lorrodex.model.response.security.SecuritySteps
import com.lorrodex.model.response.signup.Signup
import com.lorrodex.model.response.singleBalanceReponse.SingleBalanceResponse
import com.lorrodex.model.response.token.Token
import com.lorrodex.model.response.trade.TradeResponse
import com.lorrodex.model.response.tradeFee.TradeFee
import com.lorrodex.model.response.tradeNotification.TradeNotification
import com.lorrodex.model.response.transferChain.TransferChain
import com.lorrodex.model.response.transferSymbol.TransferSymbol
import com.lorrodex.model.response.userDetail.SignupDetail
import com.lorrodex.model.response.userInfo.UserInfo
import com.lorrodex.model.response.versionCheck.VersionCheck

import okhttp3.RequestBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit resolves a path with a leading slash against the host root and a path without one
 * against the base URL's path, so with a base URL ending in /v1/, /Auth/x drops v1 while Auth/x
 * keeps it.
 */
interface ApiServices {
    @GET("/Auth/GetDetailsAccount/")
    suspend fun getUserInfo(
        @Header("token") token: String?,
    ): Response<UserInfo>

    @GET("/Auth/get_qrcode_2fa")
    suspend fun getUserSecurity(
        @Header("token") token: String?,
    ): Response<SecurityReponse>

    /**
     * The token is sent twice. The form field is non-null and always present, unlike the header,
     * which Retrofit drops when it is null.
     */
    @FormUrlEncoded
    @POST("/Auth/send_qrcode_2fa")
    suspend fun userSecuritySteps(
        @Field("token") token: String,
        @Header("token") headerToken: String?,
    ): Response<SecuritySteps>

    /**
     * This path has no leading slash, so it resolves under the base URL's path rather than the
     * host root, unlike most endpoints here.
     */
    @GET("Auth/set_logout")
    suspend fun logout(
        @Header("token") token: String?,
    ): Response<DefaultApiResponse>

    @GET("/Auth/slide_dash")
    suspend fun getHomeViewPagers(
        @Header("token") token: String?,
    ): Response<PagerReponse>



    /**
     * Shares the Notification model with getNotifications but uses a different path, so both
     * replies must have the same JSON shape.
     */
    @GET("/Auth/get_all_messages/")
    suspend fun getNotificationsV2(
        @Header("token") token: String?,
    ): Response<Notification>

    /**
     * GET and POST on /Auth/Ehraz/ differ only by method: this one reads into AuthResult, and
     * updateProfile uploads.
     */
    @GET("/Auth/Ehraz/")
    suspend fun getAuthResult(
        @Header("token") token: String?,
    ): Response<AuthResult>

    @POST("/Auth/Ehraz/")
    suspend fun updateProfile(
        @Body file: RequestBody,
        @Header("token") token: String?
    ): Response<AuthResponse>

    //Home
    @GET("/Auth/get_only_balance/")
    suspend fun getSingleItemBalance(
        @Header("token") token: String?,
        @Query("coin") coin: String?
    ): Response<SingleBalanceResponse>

    /**
     * Header-only GET. The four history reads after it have the same shape and differ only in path
     * and model.
     */
    @GET("/Auth/GetDetailsVarizCoins/")
    suspend fun getHistoryTransferCurrency(
        @Header("token") token: String?,
    ): Response<CurrencyTransferHistory>

    @GET("/Auth/GetHisBardashtCoins/")
    suspend fun getHistoryWithdrawCurrency(
        @Header("token") token: String?,
    ): Response<CurrencyWithdrawHistory>

    /**
     * Same path as the POST submitWithdrawMoney; the HTTP method alone picks between listing and
     * submitting.
     */
    @GET("/Auth/BardashtRequest/")
    suspend fun getHistoryWithdrawMoney(
        @Header("token") token: String?,
    ): Response<MoneyWithdrawHistory>

    @GET("/Auth/GetOdersUser/")
    suspend fun getHistoryOrders(
        @Header("token") token: String?,
    ): Response<OrderHistory>

    @GET("/Auth/PaymentVerify/")
    suspend fun getHistoryTransferMoney(
        @Header("token") token: String?,
    ): Response<MoneyTransferHistory>

    @GET("/Auth/GetDepositAddresses/")
    suspend fun getDepositAddress(
        @Query("curr") cur: String?,
        @Query("chain") chain: String?,
    ): Response<DepositAddressResponse>

    /**
     * curr and txId are non-null Strings, so both fields are always in the form body.
     */
    @FormUrlEncoded
    @POST("/Auth/GetHistDeposit/")
    suspend fun submitSymbolTransfer(
        @Field("curr") symbol: String,
        @Field("txId") txid: String,
        @Header("token") authorization: String?
    ): Response<DefaultApiResponse>

    /**
     * The two submitWithdrawMoney overloads post to the same path. This one adds the oauth field,
     * and the other leaves it out of the body entirely.
     */
    @FormUrlEncoded
    @POST("/Auth/BardashtRequest/")
    suspend fun submitWithdrawMoney(
        @Field("amount") amount: String,
        @Field("cartNumber") cartBankId: String,
        @Field("oauth") verificationCode: String,
        @Header("token") authorization: String?
    ): Response<DefaultApiResponse>

    /**
     * Kotlin picks this overload for three arguments, so the form body holds only amount and
     * cartNumber.
     */
    @FormUrlEncoded
    @POST("/Auth/BardashtRequest/")
    suspend fun submitWithdrawMoney(
        @Field("amount") amount: String,
        @Field("cartNumber") cartBankId: String,
        @Header("token") authorization: String?
    ): Response<DefaultApiResponse>

    /**
     * Retrofit matches parameters by annotation, not position, so listing the header first changes
     * nothing. A null orderId leaves id out of the body.
     */
    @FormUrlEncoded
    @POST("/Auth/request_reject/")
    suspend fun revokeTheOrder(
        @Header("token") token: String?,
        @Field("id") orderId: String?,
    ): Response<DefaultApiResponse>

    /**
     * The oauth overload of submitSymbolWithdraw. memo is always sent, so an empty tag still goes
     * out as memo=.
     */
    @FormUrlEncoded
    @POST("/Auth/GetBardashCoinstRequest/")
    suspend fun submitSymbolWithdraw(
        @Header("token") authorization: String?,
        @Field("amount") amount: String,
        @Field("currency") currency: String,
        @Field("chain") chain: String,
        @Field("memo") tag: String,
        @Field("address") address: String,
        @Field("oauth") authCode: String
    ): Response<DefaultApiResponse>

    /**
     * Same endpoint without oauth; the other five form fields match the overload above.
     */
    @FormUrlEncoded
    @POST("/Auth/GetBardashCoinstRequest/")
    suspend fun submitSymbolWithdraw(
        @Header("token") authorization: String?,
        @Field("amount") amount: String,
        @Field("currency") currency: String,
        @Field("chain") chain: String,
        @Field("memo") tag: String,
        @Field("address") address: String
    ): Response<DefaultApiResponse>

    // token request
    @FormUrlEncoded
    @POST("/api/token/")
    suspend fun getToken(
        @Field("phone") phone: String,
        @Field("password") password: String,
        @Field("ref") ref: String,
    ): Response<Token>

    /**
     * Kotlin fills in client's default on the caller side before Retrofit sees the call, so
     * omitting it still sends client=app.
     */
    @FormUrlEncoded
    @POST("/Auth/login/")
    suspend fun performSignup(
        @Field("phone") phone: String,
        @Field("client") client: String = "app"
    ): Response<Signup>

    //refresh request
    @FormUrlEncoded
    @POST("/api/token/refresh/")
    suspend fun refreshUserToken(@Field("refresh") ref: String): Response<RefreshTokenResponse>

    //  region coins get requests
    //  region coin purchase
    @GET("Auth/GetDupCoins/")
    suspend fun getCoinTradeItems(
        @Query("curr") coin: String?,
    ): Response<CoinItemTrade>

    /**
     * GET side of /Auth/CartEhraz/; addCart posts to the same path.
     */
    @GET("/Auth/CartEhraz/")
    suspend fun getUserCards(
        @Header("token") token: String?,
    ): Response<BankCard>

    /**
     * Raw RequestBody upload like updateProfile, but the reply parses into AddCartResponse rather
     * than BankCard.
     */
    @POST("/Auth/CartEhraz/")
    suspend fun addCart(
        @Body file: RequestBody,
        @Header("token") token: String?
    ): Response<AddCartResponse>

    // endregion

    @FormUrlEncoded
    @POST("Auth/BuyCoin/")
    suspend fun submitFastTrade(
        @Field("symbolOne") buySymbol: String,
        @Field("symbolTwo") buyWithSymbol: String,
        @Field("phone") phone: String?,
        @Field("side") typeOfTrade: String,
        @Field("size") amount: Double,
        @Field("priceWithKarmozd") fullPrice: Double,
        @Field("price") price: Double,
        @Field("baseIncrement") baseIncrement: Int,
        @Field("queIncrement") queIncrement: Int,
        @Header("token") token: String?
    ): Response<TradeResponse>

    /**
     * Same BuyCoin path as submitFastTrade, but it sends neither phone nor baseIncrement, leaving
     * seven form fields. Retrofit writes Double fields with toString, so 12345678.9 goes out as
     * 1.23456789E7 and 0.0005 as 5.0E-4.
     */
    @FormUrlEncoded
    @POST("Auth/BuyCoin/")
    suspend fun submitFastTradeForUSDT(
        @Field("symbolOne") buySymbol: String,
        @Field("symbolTwo") buyWithSymbol: String,
        @Field("side") typeOfTrade: String,
        @Field("size") amount: Double,
        @Field("priceWithKarmozd") fullPrice: Double,
        @Field("price") price: Double,
        @Field("queIncrement") queIncrement: Int,
        @Header("token") token: String?
    ): Response<TradeResponse>

    /**
     * target_price, benefit and loss are Strings sent exactly as the caller formats them, while
     * size and the three price fields use Double.toString.
     */
    @FormUrlEncoded
    @POST("/Auth/create_spot_order/")
    suspend fun submitSpotOrderTrade(
        @Field("symbolOne") buySymbol: String,
        @Field("symbolTwo") buyWithSymbol: String,
        @Field("target_price") targetPrice: String,
        @Field("side") typeOfTrade: String,
        @Field("type_order") typeOrder: String,
        @Field("benefit") benefit: String,
        @Field("loss") loss: String,
        @Field("size") amount: Double,
        @Field("priceWithKarmozd") fullPrice: Double,
        @Field("full_price") fullPriceReal: Double,
        @Field("price") price: Double,
        @Field("baseIncrement") baseIncrement: Int,
        @Field("queIncrement") queIncrement: Int,
        @Header("token") token: String?,
    ): Response<TradeResponse>

    /**
     * Same fields as submitSpotOrderTrade minus type_order, benefit, loss and full_price, posted
     * to the limit-order path.
     */
    @FormUrlEncoded
    @POST("/Auth/create_limit_order/")
    suspend fun submitLimitOrderTrade(
        @Field("symbolOne") buySymbol: String,
        @Field("symbolTwo") buyWithSymbol: String,
        @Field("target_price") targetPrice: String,
        @Field("side") typeOfTrade: String,
        @Field("size") amount: Double,
        @Field("priceWithKarmozd") fullPrice: Double,
        @Field("price") price: Double,
        @Field("baseIncrement") baseIncrement: Int,
        @Field("queIncrement") queIncrement: Int,
        @Header("token") token: String?
    ): Response<TradeResponse>

    /**
     * The parameter is named header but is still sent as the token header.
     */
    @GET("/Auth/content_login")
    suspend fun getSignupDetail(
        @Header("token") header: String?,
    ): Response<SignupDetail>

    /**
     * Sends no token and no parameters.
     */
    @GET("/Auth/check_version/")
    suspend fun getVersionCheck(
    ): Response<VersionCheck>

    // transferable currency
    @GET("/Auth/GetCurrencies/")
    suspend fun getTransferableSymbol(): Response<TransferSymbol>

    /**
     * type defaults to app like performSignup's client. The path has no leading slash, so it
     * resolves under the base URL's path.
     */
    @FormUrlEncoded
    @POST("Auth/payment/")
    suspend fun submitPayment(
        @Field("amount") invoiceAmount: String,
        @Field("type") type: String = "app",
        @Header("token") authorization: String?
    ): Response<Payment>

    /**
     * Both queries are nullable, and a null type drops that parameter from the URL.
     */
    @GET("/Auth/GetChainsCurrency/")
    suspend fun getTransferableSymbolChains(
        @Query("curr") cur: String?,
        @Query("type") type: String?
    ): Response<TransferChain>

    /**
     * This path has no trailing slash, unlike most here, and Retrofit sends it exactly as written.
     */
    @GET("/Auth/GetDWit")
    suspend fun getChainDetail(
        @Query("curr") coin: String?,
        @Query("chain") chain: String?
    ): Response<ChainDetail>

    /**
     * Takes no arguments and sends no token.
     */
    @GET("/Auth/CoinGet/")
    suspend fun getAllCoins(): Response<Coins>

    /**
     * The coin argument goes out as the title query parameter.
     */
    @GET("/Auth/CoinCustomGet/")
    suspend fun getCoinDetail(
        @Query("title") coin: String?
    ): Response<CoinDetail>

    // endregion

    // trade-alarm
    @FormUrlEncoded
    @POST("/Auth/set_alarm")
    suspend fun submitTradeNotification(
        @Header("token") token: String?,
        @Field("curr") currency: String,
        @Field("sym") tradeItem: String,
        @Field("price") price: String,
        @Field("type") type: String
    ): Response<DefaultApiResponse>

    /**
     * GET side of /Auth/set_alarm. submitTradeNotification posts to the same path and gets back
     * only a DefaultApiResponse.
     */
    @GET("/Auth/set_alarm")
    suspend fun getUserNotification(
        @Header("token") token: String?,
    ): Response<TradeNotification>

    /**
     * Header-only balance read. getUserAssetListV2 has the same shape and differs only in path and
     * its AssetListV2 model.
     */
    @GET("/Auth/GetBalanceUser/")
    suspend fun getUserAssetList(
        @Header("token") token: String?
    ): Response<AssetList>

    @GET("/Auth/GetBalanceUser2/")
    suspend fun getUserAssetListV2(
        @Header("token") token: String?
    ): Response<AssetListV2>

    @GET("/Auth/get_fee/")
    suspend fun getTradeFee(
        @Header("token") token: String?
    ): Response<TradeFee>

    @GET("/Auth/message/")
    suspend fun getNotifications(
        @Header("token") token: String?,
    ): Response<Notification>

    /**
     * Replies parse into PrivateNotification, and these entries are marked through
     * seenPrivateMessage, not seenNotification.
     */
    @GET("/Auth/get_private_messages")
    suspend fun getPrivateNotifications(
        @Header("token") token: String?,
    ): Response<PrivateNotification>

    /**
     * A GET that carries the id as a query parameter; a null notificationId drops id from the URL.
     */
    @GET("/Auth/set_sended_mess/")
    suspend fun seenNotification(
        @Header("token") token: String?,
        @Query("id") notificationId: String?
    ): Response<DefaultApiResponse>

    /**
     * Same shape as seenNotification on a different path, paired with getPrivateNotifications.
     */
    @GET("/Auth/seenMessage/")
    suspend fun seenPrivateMessage(
        @Header("token") token: String?,
        @Query("id") id: String?
    ): Response<DefaultApiResponse>

    @GET("/Auth/news")
    suspend fun getNews(
        @Header("token") token: String?
    ): Response<NewsReponse>

    /**
     * id is a non-null Int, so it is always sent, written in decimal as the form field id.
     */
    @FormUrlEncoded
    @POST("/Auth/delete_alarm")
    suspend fun deleteNotification(
        @Header("token") token: String?,
        @Field("id") id: Int,
    ): Response<DefaultApiResponse>

    /**
     * Same shape and reply model as deleteNotification; only the path differs.
     */
    @FormUrlEncoded
    @POST("/Auth/turn_alarm")
    suspend fun switchNotificationState(
        @Header("token") token: String?,
        @Field("id") id: Int,
    ): Response<DefaultApiResponse>

    // internal transfer
    @GET("/Auth/inner_transfer")
    suspend fun getInternalHistory(
        @Header("token") token: String?,
    ): Response<InternalHistory>

    @FormUrlEncoded
    @POST("/Auth/inner_transfer")
    suspend fun submitInternalTransfer(
        @Field("sym") symbol: String?,
        @Field("amount") amount: String?,
        @Field("reciver") receiver: String?,
        @Field("describe") description: String?,
        @Header("token") authorization: String?
    ): Response<DefaultApiResponse>
}
