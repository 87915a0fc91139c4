/*
 * Returns null as the content type for any item given.
 */
package com.lorrodex.ui.composables

object NotificationNoContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
