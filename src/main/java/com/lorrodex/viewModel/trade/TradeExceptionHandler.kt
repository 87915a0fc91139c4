/*
 * On any uncaught exception in a coroutine using it, hides the trade progress bar and shows the
 * exception message as an error toast.
 */
package com.lorrodex.viewModel.trade

import com.lorrodex.util.showErrorToast
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Passing CoroutineExceptionHandler.Key lets coroutines find this element as their handler.
 */
class TradeExceptionHandler(key: CoroutineExceptionHandler.Key, private val viewModel: TradeViewModel) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        viewModel._showProgressBar.value = false
        showErrorToast(viewModel.appContext, exception.message)
    }
}
