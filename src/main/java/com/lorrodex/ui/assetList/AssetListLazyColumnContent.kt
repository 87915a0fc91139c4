/*
 * Builds the body of a lazy list: one row for each Balance, drawn by AssetListItemContent with the
 * navigation controller, then one footer row.
 */
package com.lorrodex.ui.assetList

import androidx.compose.foundation.lazy.LazyListScope
import androidx.navigation.NavHostController
import com.lorrodex.model.response.assetListV2.Balance

class AssetListLazyColumnContent(private val list: List<Balance>, private val navController: NavHostController) :
    (LazyListScope) -> Unit {
    override fun invoke(lazy: LazyListScope) {
        lazy.items(
            list.size,
            key = null,
            itemContent = AssetListItemContent( list, navController)
        )
        // Added after the balance rows, so the footer comes last; with an empty list it is the
        // only row.
        lazy.items(
            1,
            key = null,
            itemContent = assetListFooter
        )
    }
}
