/*
 * A suspend action that takes a coroutine scope and does nothing when invoked.
 */
package com.lorrodex.ui.composables

import kotlinx.coroutines.CoroutineScope

class EmptyScopeAction : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // اکشن پیش‌فرض خالی
    }
}
