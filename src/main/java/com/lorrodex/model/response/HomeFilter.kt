/*
 * Pairs a home filter's display name with the HomeFilterState it stands for.
 */
package com.lorrodex.model.response

import com.lorrodex.ui.home.HomeFilterState

data class HomeFilter(
    val name : String,
    val state : HomeFilterState
)
