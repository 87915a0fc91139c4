/*
 * Groups an Int icon, a title and a link string for one update entry.
 */
package com.lorrodex.model.response

data class UpdateItems(val icon: Int, val title : String ,val link : String)
