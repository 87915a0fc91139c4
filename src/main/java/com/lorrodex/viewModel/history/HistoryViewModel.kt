/*
 * Loads six kinds of transaction history for the signed-in account through ApiServices and exposes
 * each result as a StateFlow, along with the ids of expanded rows for five of those lists. The UI
 * chooses which list to fetch through getOrderHistoryDependsOnState. Each fetch raises one shared
 * progress flag, calls the API with the stored token, and stores the response body or an empty
 * default model. It shows an error toast when the HTTP status is not successful and lowers the
 * flag after a 500 ms pause. Exceptions thrown inside these coroutines go to exceptionHandler,
 * which lowers the flag and shows the message. revokeOrder follows the same steps but reports its
 * outcome through callbacks instead of state.
 */
package com.lorrodex.viewModel.history

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorrodex.di.accountManger.manager.AccountManager
import com.lorrodex.di.network.ApiServices
import com.lorrodex.model.response.history.currency.CurrencyTransferHistory
import com.lorrodex.model.response.history.currency.CurrencyWithdrawHistory
import com.lorrodex.model.response.history.internal.InternalHistory
import com.lorrodex.model.response.history.internal.Transfer
import com.lorrodex.model.response.history.money.MoneyTransferHistory
import com.lorrodex.model.response.history.money.MoneyWithdrawHistory
import com.lorrodex.model.response.history.order.OrderHistory
import com.lorrodex.ui.activities.MyApplication
import com.lorrodex.util.OrderHistoryType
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
 * Hilt supplies the API service, the account manager that holds the token, and the application
 * used as the context for toasts.
 */
@HiltViewModel
class HistoryViewModel @Inject constructor(
    private val retro: ApiServices,
    private val accountManager: AccountManager,
    private val application: MyApplication,
) : ViewModel() {
    /**
     * Runs in viewModelScope with exceptionHandler, so a thrown network or parsing error skips the
     * rest of the block and the handler clears the progress flag instead of the final reset.
     */
    private fun getCurrencyWithdrawHistory() {
        _showProgressBar.value = true
        job = viewModelScope.launch(exceptionHandler) {
            val token = accountManager.token
            val response = retro.getHistoryWithdrawCurrency(
                token = token ?: ""
            )
            // A successful status with no body still replaces the list with an empty default
            // model, so observers never receive null.
            if (response.isSuccessful) {
                _historyCurrencyWithdrawList.value = response.body() ?: CurrencyWithdrawHistory()
            } else {
                // A failed status leaves the previously loaded list in place. The toast shows the
                // HTTP status message, or a fixed fallback text when that message is empty.
                showErrorToast(
                    context = appContext,
                    message = response.message().ifEmpty { "مشکلی پیش آمده!!!" }
                )
            }
            // The progress flag stays true for 500 ms after the response has been handled.
            delay(500)
            _showProgressBar.value = false
        }
    }

    /**
     * Follows the same steps as the currency withdraw fetch but writes into the currency transfer
     * list.
     */
    private fun getCurrencyTransferHistory() {
        _showProgressBar.value = true
        job = viewModelScope.launch(exceptionHandler) {
            val token = accountManager.token
            val response = retro.getHistoryTransferCurrency(
                token = token ?: ""
            )
            if (response.isSuccessful) {
                _historyCurrencyTransferList.value = response.body() ?: CurrencyTransferHistory()
            } else {
                showErrorToast(
                    context = appContext,
                    message = response.message().ifEmpty { "مشکلی پیش آمده!!!" }
                )
            }
            delay(500)
            _showProgressBar.value = false
        }
    }

    private val _historyCurrencyTransferList = MutableStateFlow(CurrencyTransferHistory())
    private val _historyCurrencyWithdrawList = MutableStateFlow(CurrencyWithdrawHistory())
    /**
     * Holds the ids of rows that are currently expanded, in the order they were opened.
     */
    private val _historyCurrencyWithdrawItemIds = MutableStateFlow<List<String>>(emptyList())
    private val _historyCurrencyTransferItemIds = MutableStateFlow<List<String>>(emptyList())

    val historyCurrencyWithdrawItemIds: StateFlow<List<String>> get() = _historyCurrencyWithdrawItemIds
    val historyCurrencyTransferItemIds: StateFlow<List<String>> get() = _historyCurrencyTransferItemIds

    val historyCurrencyTransferList: StateFlow<CurrencyTransferHistory> get() = _historyCurrencyTransferList
    val historyCurrencyWithdrawList: StateFlow<CurrencyWithdrawHistory> get() = _historyCurrencyWithdrawList

    /**
     * Toggles membership. With [a], clicking b gives [a, b], and clicking a then gives [b]. A
     * fresh copy is assigned because StateFlow only emits a value that differs from the current
     * one, so editing the held list in place would notify no one.
     */
    fun onCurrencyWithdrawExpandClicked(itemId: String) {
        // toggle sections
        val items = _historyCurrencyWithdrawItemIds.value.toMutableList()

        if (items.contains(itemId).not()) {
            items.add(itemId)
        } else {
            items.remove(itemId)
        }

        _historyCurrencyWithdrawItemIds.value = items
    }

    /**
     * Uses the same toggle as the withdraw variant, applied to the currency transfer ids.
     */
    fun onCurrencyTransferExpandClicked(itemId: String) {
        // toggle sections
        val items = _historyCurrencyTransferItemIds.value.toMutableList()

        if (items.contains(itemId).not()) {
            items.add(itemId)
        } else {
            items.remove(itemId)
        }

        _historyCurrencyTransferItemIds.value = items
    }

    /**
     * Holds the last order history loaded by getOrderHistory; it starts as an empty default model.
     */
    private val _orderHistoryList = MutableStateFlow(OrderHistory())
    val orderHistoryList: StateFlow<OrderHistory> get() = _orderHistoryList

    private val _orderHistoryIdsList = MutableStateFlow<List<String>>(emptyList())
    val orderHistoryIdsList: StateFlow<List<String>> get() = _orderHistoryIdsList

    /**
     * Fetches order history using the same request, fallback and progress steps as the other
     * history loaders.
     */
    private fun getOrderHistory() {
        _showProgressBar.value = true
        job = viewModelScope.launch(exceptionHandler) {
            val token = accountManager.token
            val response = retro.getHistoryOrders(token = token ?: "")
            if (response.isSuccessful) {
                _orderHistoryList.value = response.body() ?: OrderHistory()
            } else {
                showErrorToast(
                    context = appContext,
                    message = response.message().ifEmpty { "مشکلی پیش آمده!!!" }
                )
            }
            delay(500)
            _showProgressBar.value = false
        }
    }

    /**
     * Toggles whether an order row is expanded by adding its id when absent and removing it when
     * present.
     */
    fun onOrderExpandClicked(itemId: String) {
        // toggle sections
        val items = _orderHistoryIdsList.value.toMutableList()

        if (items.contains(itemId).not()) {
            items.add(itemId)
        } else {
            items.remove(itemId)
        }

        _orderHistoryIdsList.value = items
    }

    private val _historyMoneyTransferList = MutableStateFlow(MoneyTransferHistory())
    val historyMoneyTransferList: StateFlow<MoneyTransferHistory> get() = _historyMoneyTransferList

    /**
     * Fetches money transfer history into historyMoneyTransferList. This list has no matching
     * expanded-ids flow.
     */
    private fun getMoneyTransferHistory() {
        _showProgressBar.value = true
        job = viewModelScope.launch(exceptionHandler) {
            val token = accountManager.token
            val response = retro.getHistoryTransferMoney(token = token ?: "")
            if (response.isSuccessful) {
                _historyMoneyTransferList.value = response.body() ?: MoneyTransferHistory()
            } else {
                showErrorToast(
                    context = appContext,
                    message = response.message().ifEmpty { "مشکلی پیش آمده!!!" }
                )
            }
            delay(500)
            _showProgressBar.value = false
        }
    }

    private val _historyMoneyWithdrawList = MutableStateFlow(MoneyWithdrawHistory())
    private val _historyMoneyWithdrawItemIds = MutableStateFlow<List<String>>(emptyList())

    val historyMoneyWithdrawList: StateFlow<MoneyWithdrawHistory> get() = _historyMoneyWithdrawList
    val historyMoneyWithdrawItemIds: StateFlow<List<String>> get() = _historyMoneyWithdrawItemIds

    /**
     * Fetches money withdraw history using the shared request, toast and progress steps.
     */
    private fun getMoneyWithdrawHistory() {
        _showProgressBar.value = true
        job = viewModelScope.launch(exceptionHandler) {
            val token = accountManager.token
            val response = retro.getHistoryWithdrawMoney(token = token ?: "")
            if (response.isSuccessful) {
                _historyMoneyWithdrawList.value = response.body() ?: MoneyWithdrawHistory()
            } else {
                showErrorToast(
                    context = appContext,
                    message = response.message().ifEmpty { "مشکلی پیش آمده!!!" }
                )
            }
            delay(500)
            _showProgressBar.value = false
        }
    }

    /**
     * Applies the same add-or-remove toggle to the ids of money withdraw rows.
     */
    fun onMoneyWithdrawExpandClicked(itemId: String) {
        val items = _historyMoneyWithdrawItemIds.value.toMutableList()

        if (items.contains(itemId).not()) {
            items.add(itemId)
        } else {
            items.remove(itemId)
        }

        _historyMoneyWithdrawItemIds.value = items
    }

    /**
     * Serves every launch in this class. It is declared before _showProgressBar, and this works
     * because the lambda reads that field only when an exception arrives, after construction has
     * finished.
     */
    val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        _showProgressBar.value = false
        showErrorToast(
            context = appContext,
            message = throwable.message
        )
    }

    /**
     * One flag serves every request in this class, whichever list that request loads.
     */
    private val _showProgressBar = MutableStateFlow(false)
    val showProgressBar: StateFlow<Boolean> get() = _showProgressBar

    /**
     * Holds only the most recently launched coroutine, because every launch assigns to it.
     */
    var job: Job? = null

    /**
     * Reads the context from the injected application on each access.
     */
    val appContext: Context get() = application.applicationContext

    fun getApp(): MyApplication {
        return application
    }

    /**
     * Dispatches on the selected history type. Each call starts a new request and leaves any
     * earlier request running.
     */
    fun getOrderHistoryDependsOnState(orderState: OrderHistoryType) {
        when (orderState) {
            OrderHistoryType.OrderHistory -> {
                getOrderHistory()
            }

            OrderHistoryType.OrderTransferMoney -> {
                getMoneyTransferHistory()
            }

            OrderHistoryType.OrderTransferCurrency -> {
                getCurrencyTransferHistory()
            }

            OrderHistoryType.OrderWithdrawCurrency -> {
                getCurrencyWithdrawHistory()
            }

            OrderHistoryType.OrderWithdrawMoney -> {
                getMoneyWithdrawHistory()
            }

            OrderHistoryType.InternalTransfer -> {
                getInternalTransferHistory()
            }
        }
    }

    private val _internalHistoryItemIds = MutableStateFlow<List<String>>(emptyList())
    private val _internalHistoryList = MutableStateFlow(InternalHistory())

    val internalHistoryItemIds: StateFlow<List<String>> get() = _internalHistoryItemIds
    val internalHistoryList: StateFlow<InternalHistory> get() = _internalHistoryList

    /**
     * Fetches internal transfer history. generateFakeData can overwrite the same state this fetch
     * writes.
     */
    private fun getInternalTransferHistory() {
        _showProgressBar.value = true
        job = viewModelScope.launch(exceptionHandler) {
            val token = accountManager.token
            val response = retro.getInternalHistory(token = token ?: "")
            if (response.isSuccessful) {
                _internalHistoryList.value = response.body() ?: InternalHistory()
            } else {
                showErrorToast(
                    context = appContext,
                    message = response.message().ifEmpty { "مشکلی پیش آمده!!!" }
                )
            }
            delay(500)
            _showProgressBar.value = false
        }
    }

    /**
     * Toggles whether an internal transfer row is expanded by adding or removing its id.
     */
    fun onInternalExpandClicked(itemId: String) {
        // toggle sections
        val items = _internalHistoryItemIds.value.toMutableList()

        if (items.contains(itemId).not()) {
            items.add(itemId)
        } else {
            items.remove(itemId)
        }

        _internalHistoryItemIds.value = items
    }

    /**
     * Fills the internal history list with three fixed Transfer entries, one for each status value
     * used here, without contacting the server or changing the progress flag.
     */
    fun generateFakeData() {
        val data = mutableListOf<Transfer>()
        data.add(
            Transfer(
                amount = 1000,
                currency = "USDT",
                dateTime = "2024-01-22T12:46:16",
                id = 1,
                name = "محسن",
                receiverPhone = "09000000001",
                senderPhone = "09000000002",
                status = "waiting"
            )
        )
        data.add(
            Transfer(
                amount = 2000,
                currency = "BTC",
                dateTime = "2024-01-22T12:46:16",
                id = 2,
                name = "امیر",
                receiverPhone = "09000000001",
                senderPhone = "09000000002",
                status = "accept"
            )
        )
        data.add(
            Transfer(
                amount = 3000,
                currency = "ORCA",
                dateTime = "2024-01-22T12:46:16",
                id = 3,
                name = "علی",
                receiverPhone = "09000000001",
                senderPhone = "09000000002",
                status = "reject"
            )
        )

        // totalCount is set to 200 independently of the three entries actually supplied.
        _internalHistoryList.value = InternalHistory(
            history = data,
            totalCount = 200
        )
    }

    /**
     * Asks the server to revoke an order. The result goes to the callbacks, not to a StateFlow,
     * and the callbacks run inside viewModelScope.
     */
    fun revokeOrder(id: String, onSuccess: () -> Unit, onError: (String) -> Unit) {
        _showProgressBar.value = true
        job = viewModelScope.launch(exceptionHandler) {
            val token = accountManager.token
            val response = retro.revokeTheOrder(token = token ?: "", orderId = id)
            if (response.isSuccessful) {
                // HTTP success alone is not enough, because the body's own status must also equal
                // 200. Otherwise the body's message is passed on, or "Error" when the body or its
                // message is null.
                if (response.body()?.status == 200) {
                    onSuccess.invoke()
                } else {
                    onError.invoke(response.body()?.message ?: "Error")
                }
            } else {
                // A failed HTTP status reports the fixed fallback text and ignores the status
                // message.
                onError.invoke("مشکلی پیش آمده!!!")
            }

            // The callback has already run by this point, so the progress flag stays raised for
            // another 500 ms after it.
            delay(500)
            _showProgressBar.value = false
        }
    }

    /**
     * Cancels only the coroutine last stored in job.
     */
    override fun onCleared() {
        super.onCleared()
        job?.cancel()
    }
}
