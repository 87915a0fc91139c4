package com.lorrodex.util.seekbar

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun rememberSeekerState() = remember {
    SeekerState()
}
