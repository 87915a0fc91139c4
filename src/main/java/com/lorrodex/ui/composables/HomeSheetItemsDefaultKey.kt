/*
 * Key function that returns null for any item given to it.
 */
package com.lorrodex.ui.composables

object HomeSheetItemsDefaultKey : Function1<Any?, Any?> {
    override operator fun invoke(item: Any?): Any? = null
}
