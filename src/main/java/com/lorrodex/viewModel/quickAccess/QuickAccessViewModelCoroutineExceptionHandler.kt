package com.lorrodex.viewModel.quickAccess

import com.lorrodex.util.showErrorToast

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

class QuickAccessViewModelCoroutineExceptionHandler(
    key: CoroutineExceptionHandler.Key,
    private val model: QuickAccessViewModel
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    /**
     * Hides the progress bar that a thrown request left on. The toast text is the exception
     * message, which may be null.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        model._showProgressBar.value=false
        showErrorToast(model.getAppContext(), exception.message)
    }
}
